/*
 * Builds the wire form of an encrypted packet: the constructor keeps the key token, key version
 * and encrypt type in a CryptoHeader along with the body, iv and encrypted key, the setters fill
 * the remaining header numbers, and toBytes writes all of it in the layout PacketReader reads
 * back.
 */
package com.vivo.secboxsdk.protocol;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * An encrypted packet. Layout (big-endian): version u16, flags u16, encrypt type u16, key version u16,
 * key token length u16, status code u16 (bytes 10..11), key token, iv length u16, iv, encrypted key length u16,
 * encrypted key, body length u32, body.
 */
public class CryptoPacket {
    /**
     * Six u16 numbers of two bytes each, version through status code.
     */
    static final int FIXED_HEADER_SIZE = 12;

    private final CryptoHeader header;
    private final byte[] body;
    private final byte[] iv;
    private final byte[] encryptedKey;
    private int version = 1;
    private int statusCode;
    private int flags;

    public CryptoPacket(String keyToken, int keyVersion, int encryptType, byte[] body, byte[] iv, byte[] encryptedKey) {
        this.header = new CryptoHeader(keyToken, keyVersion, encryptType);
        // Null arrays become empty, so toBytes can take their lengths and write a zero-length
        // field instead of failing.
        this.body = body == null ? new byte[0] : body;
        this.iv = iv == null ? new byte[0] : iv;
        this.encryptedKey = encryptedKey == null ? new byte[0] : encryptedKey;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public byte[] getBody() {
        return body;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] toBytes() {
        // The token is counted in UTF-8 bytes, not characters, so its length field matches the
        // bytes that follow it.
        byte[] token = header.getKeyToken() == null ? new byte[0] : header.getKeyToken().getBytes(StandardCharsets.UTF_8);
        // The size equals the writes below: a 2-byte token, 16-byte iv, no key and 5-byte body
        // give 12+2+2+16+2+0+4+5 = 43 bytes, so array() returns the packet with no slack.
        ByteBuffer buffer = ByteBuffer.allocate(FIXED_HEADER_SIZE + token.length + 2 + iv.length + 2 + encryptedKey.length
                + 4 + body.length);
        buffer.putShort((short) version);
        buffer.putShort((short) flags);
        buffer.putShort((short) header.getEncryptType());
        buffer.putShort((short) header.getKeyVersion());
        buffer.putShort((short) token.length);
        buffer.putShort((short) statusCode);
        buffer.put(token);
        buffer.putShort((short) iv.length);
        buffer.put(iv);
        buffer.putShort((short) encryptedKey.length);
        buffer.put(encryptedKey);
        buffer.putInt(body.length);
        buffer.put(body);
        return buffer.array();
    }
}
