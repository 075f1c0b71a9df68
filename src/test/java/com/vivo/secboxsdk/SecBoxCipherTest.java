/*
 * Exercises SecBoxCipher's packet format and error codes. Encrypted output is read back with
 * PacketReader and its body decrypted with SecBoxNative directly. Packets shaped like server
 * replies are built with CryptoPacket and a chosen status code. Failures surface as
 * SecBoxCipherException, and errorCode turns each one into its number; a call that throws nothing
 * fails the test. QueryCodec's parsing of query strings is checked separately.
 */
package com.vivo.secboxsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.util.Base64;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.CryptoPacket;
import com.vivo.secboxsdk.protocol.PacketReader;
import com.vivo.secboxsdk.support.QueryCodec;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecBoxCipherTest {
    /**
     * Both key and IV are 16 bytes, the block and key size that AES-128 uses.
     */
    private static final byte[] SECRET = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "fedcba9876543210".getBytes(StandardCharsets.UTF_8);

    private final SecBoxCipher cipher = SecBoxCipher.getInstance();

    /**
     * Encrypts text with the fixed key and IV and wraps it with key version 2, type 19 and the
     * given status, the form a server reply takes.
     */
    private static byte[] serverPacket(String text, int status) {
        byte[] body = SecBoxNative.aesEncrypt(text.getBytes(StandardCharsets.UTF_8), SECRET, IV);
        CryptoPacket packet = new CryptoPacket("key-1", 2, 19, body, IV, new byte[]{1, 2});
        packet.setStatusCode(status);
        return packet.toBytes();
    }

    /**
     * Returns the code of the thrown exception; the return after fail() only satisfies Java's
     * definite-return rule, because fail throws.
     */
    private static int errorCode(ThrowingCall call) {
        try {
            call.run();
        } catch (SecBoxCipherException e) {
            return e.getErrorCode();
        }
        fail("no SecBoxCipherException");
        return 0;
    }

    /**
     * A functional interface lets the lambdas below throw the checked SecBoxCipherException.
     */
    private interface ThrowingCall {
        void run() throws SecBoxCipherException;
    }

    @Test
    public void encryptWritesAPacketWhoseBodyIsTheCipherText() throws Exception {
        byte[] raw = "pay order 42".getBytes(StandardCharsets.UTF_8);
        PacketReader reader = new PacketReader(cipher.aesEncrypt(raw, SECRET));

        assertEquals(StringDecoderB.decode(new byte[]{}, 197), reader.getHeader().getKeyToken());
        // The cipher writes key version 1 and type 19 and generates its own 16-byte IV, which the
        // body then decrypts with.
        assertEquals(1, reader.getHeader().getKeyVersion());
        assertEquals(19, reader.getHeader().getEncryptType());
        assertEquals(16, reader.getIv().length);
        assertArrayEquals(raw, SecBoxNative.aesDecrypt(reader.getBody(), SECRET, reader.getIv()));
    }

    @Test
    public void decryptsServerPacketsOfStatus500Only() throws Exception {
        // A status-500 packet decrypts, both from raw bytes and from Base64 made with BASE64_FLAG,
        // and non-ASCII text survives the UTF-8 round trip.
        assertArrayEquals("hello".getBytes(StandardCharsets.UTF_8), cipher.aesDecrypt(serverPacket("hello", 500), SECRET));
        String base64 = Base64.encodeToString(serverPacket("你好 world", 500), SecBoxCipher.BASE64_FLAG);
        assertEquals("你好 world", cipher.aesDecryptFromString(base64, SECRET));

        // Any other status gives -21, an 11-byte or 14-byte truncated packet gives -20, and empty
        // input gives -1.
        assertEquals(-21, errorCode(() -> cipher.aesDecrypt(serverPacket("hello", 200), SECRET)));
        assertEquals(-20, errorCode(() -> cipher.aesDecrypt(new byte[11], SECRET)));
        assertEquals(-1, errorCode(() -> cipher.aesDecrypt(new byte[0], SECRET)));
        byte[] truncated = serverPacket("hello", 500);
        assertEquals(-20, errorCode(() -> cipher.aesDecrypt(java.util.Arrays.copyOf(truncated, 14), SECRET)));
    }

    @Test
    public void stringsMapsAndUrlsRunAsWrittenWithHiddenNames() throws Exception {
        String encoded = cipher.aesEncryptToString("secret text", SECRET);
        // aesEncryptToString returns URL-safe Base64 of a full packet, so it has to be decoded
        // before it can be read.
        PacketReader reader = new PacketReader(cipher.base64URLSafeDecode(encoded));
        assertEquals("secret text", new String(SecBoxNative.aesDecrypt(reader.getBody(), SECRET, reader.getIv()),
                StandardCharsets.UTF_8));

        // the charset name is hidden, so encoding the parameters fails as unsupported
        assertEquals(-26, errorCode(() -> cipher.toSecurityMap(Collections.singletonMap("a", "1"), SECRET)));
        // An empty map fails with -19 before any encoding is tried.
        assertEquals(-19, errorCode(() -> cipher.toSecurityMap(new HashMap<>(), SECRET)));
        assertEquals(-26, errorCode(() -> cipher.toSecurityJson("{\"a\":1}", SECRET)));
        String url = "https://host/path" + StringDecoderB.decode(new byte[]{}, 72) + "a=1";
        // A URL with a query fails with -19 and an empty URL with -1; a random length of 0 gives
        // -2.
        assertEquals(-19, errorCode(() -> cipher.toSecurityUrl(url, SECRET)));
        assertEquals(-1, errorCode(() -> cipher.toSecurityUrl("", SECRET)));
        assertEquals(-2, errorCode(() -> cipher.generateRandom(0)));
        assertEquals(16, cipher.generateAdvRandomKey().length);
    }

    @Test
    public void queryCodecSplitsPairsAndRejectsDuplicates() {
        String query = StringDecryptor.decrypt2(new byte[0], 179) + StringDecoderB.decode(new byte[0], 30);
        String pair = StringDecryptor.decrypt2(new byte[0], 159);
        String next = StringDecryptor.decrypt2(new byte[0], 84);
        // The query marker is joined from two decoded parts; "a" maps to "1", and "b", which has
        // no pair separator, maps to "".
        Map<String, String> params = QueryCodec.parseParams("u" + query + "a" + pair + "1" + next + "b");
        assertEquals("1", params.get("a"));
        assertEquals("", params.get("b"));
        // A repeated key makes the whole parse return null, and text with no query marker gives an
        // empty map.
        assertNull(QueryCodec.parseParams("u" + query + "a" + pair + "1" + next + "a" + pair + "2"));
        assertEquals(0, QueryCodec.parseParams("no query").size());
    }
}
