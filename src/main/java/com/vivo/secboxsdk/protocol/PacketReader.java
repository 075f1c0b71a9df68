/*
 * Parses a packet in CryptoPacket's layout from the front of a byte array, filling fields in the
 * order they are read. Header and body are set together only once the body is complete, so a
 * non-null header means the whole packet was read, while iv, key and the numbers may still hold
 * partial results when it is null.
 */
package com.vivo.secboxsdk.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Reads a packet written by {@link CryptoPacket#toBytes()}. A packet too short for its declared parts has no
 * header and no body.
 */
public class PacketReader {
    private CryptoHeader header;
    private byte[] body;
    private byte[] iv;
    private byte[] encryptedKey;
    private int version;
    private int statusCode;
    private int flags;

    public PacketReader(byte[] packet) {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(packet);
            // Masking reads each u16 as unsigned, 0 to 65535, so these lengths are never negative.
            version = buffer.getShort() & 0xffff;
            flags = buffer.getShort() & 0xffff;
            int encryptType = buffer.getShort() & 0xffff;
            int keyVersion = buffer.getShort() & 0xffff;
            // The token array is sized here but filled after the status code, which sits between
            // the token length and the token.
            byte[] token = new byte[buffer.getShort() & 0xffff];
            statusCode = buffer.getShort() & 0xffff;
            buffer.get(token);
            iv = new byte[buffer.getShort() & 0xffff];
            buffer.get(iv);
            encryptedKey = new byte[buffer.getShort() & 0xffff];
            buffer.get(encryptedKey);
            int bodyLength = buffer.getInt();
            // The body length is the one signed field; a negative value leaves header and body
            // null.
            if (bodyLength < 0) {
                return;
            }
            byte[] content = new byte[bodyLength];
            buffer.get(content);
            header = new CryptoHeader(new String(token, StandardCharsets.UTF_8), keyVersion, encryptType);
            body = content;
        } catch (BufferUnderflowException | NegativeArraySizeException e) {
            header = null;
            body = null;
        }
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public int getVersion() {
        return version;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getFlags() {
        return flags;
    }
}
