/*
 * Wraps AES encryption and decryption, SHA digests, URL-safe Base64 and random key generation
 * behind one entry point, with the native work delegated to SecBoxNative. Encryption builds a
 * fresh IV, encrypts the payload with the caller's secret, encrypts that secret with RSA and packs
 * all three into a CryptoPacket byte frame. Decryption goes the other way: it checks the frame's
 * status field, parses it with PacketReader and decrypts the body with the caller's secret. The
 * map, JSON and URL helpers all serialize their input, run it through aesEncrypt, Base64-encode
 * the frame and return it as a single value. Every public method logs any failure through TagLog
 * and rethrows it as SecBoxCipherException with a numeric code.
 */
package com.vivo.secboxsdk;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.CryptoPacket;
import com.vivo.secboxsdk.protocol.PacketReader;
import com.vivo.secboxsdk.protocol.ProtocolUtils;
import com.vivo.secboxsdk.support.DigestUtil;
import com.vivo.secboxsdk.support.QueryCodec;
import com.vivo.secboxsdk.support.TagLog;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加密SDK
 */
public class SecBoxCipher {

    /**
     * Log tag text produced by StringDecryptor.decode; it is a public constant, so other classes
     * can read it.
     */
    public static final String TAG = StringDecryptor.decode(new byte[]{}, 169);
    /**
     * Flags shared by every Base64 call here, so encoding and decoding must agree. URL_SAFE uses
     * '-' and '_' instead of '+' and '/', NO_WRAP drops line breaks, and NO_PADDING drops trailing
     * '='. For example, a 16-byte value becomes 22 characters rather than 24.
     */
    public static final int BASE64_FLAG = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
    /**
     * Shared instance that getInstance creates on first use; the public constructor can still make
     * separate instances.
     */
    private static SecBoxCipher secBoxCipher;

    public SecBoxCipher() {
    }

    /**
     * Validates a received frame and decrypts its body with the caller's secret. The order of
     * checks matters: the length must be checked before the status bytes are copied, and the
     * status before the frame is parsed. Each failure throws with its own code (-1 for empty
     * input, -20 for a bad frame, -21 for a bad status, -23 for a missing body).
     */
    private byte[] aesDecryptImpl(final byte[] encryptedBytes, final byte[] secret) throws SecBoxCipherException {
        if (DigestUtil.isEmpty(encryptedBytes) || DigestUtil.isEmpty(secret)) {
            throw new SecBoxCipherException(StringDecryptor.decode(new byte[]{}, 95), -1);
        }

        byte[] errorCodeHeader = new byte[2];
        // The status field ends at index 11, so a frame shorter than 12 bytes would make the
        // arraycopy below throw; it is rejected here with code -20 instead.
        if (encryptedBytes.length < 12) {
            throw new SecBoxCipherException(StringDecryptor.decode(new byte[]{}, 240), -20);
        }
        // bytes 10..11 of the packet carry the server status code
        System.arraycopy(encryptedBytes, 10, errorCodeHeader, 0, 2);
        int serverStatusCode = ProtocolUtils.readUnsignedShort(errorCodeHeader);
        // Only a status of exactly 500 lets decryption go on; any other value is reported in the
        // message together with the code -21.
        if (serverStatusCode != 500) {
            String em = StringDecoderB.decode(new byte[]{}, 40) + serverStatusCode
                    + StringDecoderB.decode(new byte[]{}, 163);
            throw new SecBoxCipherException(em, -21);
        }

        // PacketReader parses the whole frame; its header, body, IV and key accessors supply
        // everything used below.
        PacketReader packetReader = new PacketReader(encryptedBytes);
        CryptoHeader cryptoHeader = packetReader.getHeader();

        if (null == cryptoHeader) {
            TagLog.error(StringDecryptor.decode(new byte[]{}, 231), StringDecoderB.decode(new byte[]{}, 206));
            throw new SecBoxCipherException(StringDecoderB.decode(new byte[]{}, 249), -20);
        }

        String keyToken = cryptoHeader.getKeyToken();
        // A header without a key token is treated as a malformed frame (-20), the same as a
        // missing header.
        if (TextUtils.isEmpty(keyToken)) {
            TagLog.error(StringDecoderB.decode(new byte[]{}, 129), StringDecoderB.decode(new byte[]{}, 169));
            throw new SecBoxCipherException(StringDecryptor.decode(new byte[]{}, 224),
                    -20);
        }

        byte[] body = packetReader.getBody();
        if (null == body) {
            TagLog.error(StringDecryptor.decode(new byte[]{}, 123), StringDecoderB.decode(new byte[]{}, 169));
            throw new SecBoxCipherException(StringDecoderB.decode(new byte[]{}, 49), -23);
        }
        // The packet is filled from every field the reader exposes, but only its body and IV reach
        // the native decrypt call below.
        CryptoPacket cryptoPacket = new CryptoPacket(keyToken, cryptoHeader.getKeyVersion(), cryptoHeader.getEncryptType(),
                body, packetReader.getIv(), packetReader.getEncryptedKey());
        cryptoPacket.setVersion(packetReader.getVersion());
        cryptoPacket.setStatusCode(packetReader.getStatusCode());
        cryptoPacket.setFlags(packetReader.getFlags());

        // Uses the caller's secret as the AES key and does not read the RSA-encrypted key carried
        // in the frame.
        return SecBoxNative.aesDecrypt(cryptoPacket.getBody(), secret, cryptoPacket.getIv());
    }

    /**
     * Builds an outgoing frame: a 16-byte random IV, the payload AES-encrypted under the secret,
     * and the secret itself RSA-encrypted by SecBoxNative. A new IV is drawn for each call, so
     * encrypting the same input twice gives different frames.
     */
    private byte[] aesEncryptImpl(final byte[] rawBytes, final byte[] secret) throws SecBoxCipherException {
        byte[] iv = generateRandom(16);
        byte[] body = SecBoxNative.aesEncrypt(rawBytes, secret, iv);
        byte[] key = SecBoxNative.rsaEncrypt(secret);
        // The constants 1 and 19 fill the key-version and encrypt-type positions of the
        // constructor, as aesDecryptImpl uses it; the first argument is a fixed token text.
        CryptoPacket packet = new CryptoPacket(StringDecoderB.decode(new byte[]{}, 197), 1, 19, body, iv, key);
        return packet.toBytes();
    }

    /**
     * Lazily creates the shared instance. The null check is repeated inside the class lock so that
     * two threads arriving together do not both construct one.
     */
    public static SecBoxCipher getInstance() {
        if (null == secBoxCipher) {
            synchronized (SecBoxCipher.class) {
                if (null == secBoxCipher) {
                    secBoxCipher = new SecBoxCipher();
                }
            }
        }
        return secBoxCipher;
    }


    /**
     * Encrypts a JSON string whole and returns a one-entry map whose value is the Base64 text of
     * the frame. It returns null when the frame comes back null or empty; toSecurityJson checks
     * for that case.
     */
    private Map<String, String> json2SecurityMap(final String json, final byte[] secret) throws SecBoxCipherException {
        if (TextUtils.isEmpty(json)) {
            throw new SecBoxCipherException(StringDecryptor.decode(new byte[]{}, 76), -19);
        }
        Map<String, String> securityMap = null;
        try {
            // The charset name is decoded text; if the platform does not support it, the catch
            // below turns the error into code -26.
            byte[] encoded = aesEncrypt(json.getBytes(StringDecoderB.decode(new byte[]{}, 117)), secret);
            if (null != encoded && encoded.length != 0) {
                securityMap = new HashMap();
                securityMap.put(StringDecoderB.decode(new byte[]{}, 106), Base64.encodeToString(encoded, BASE64_FLAG));
            }
        } catch (UnsupportedEncodingException e) {
            String emsg = StringDecoderB.decode(new byte[]{}, 20) + e.getMessage();
            TagLog.error(StringDecryptor.decode(new byte[]{}, 250), emsg);
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            String emsg = StringDecryptor.decode(new byte[]{}, 207) + e.getMessage();
            TagLog.error(StringDecryptor.decode(new byte[]{}, 103), emsg);
            throw e;
        } catch (Throwable e) {
            String emsg = StringDecoderB.decode(new byte[]{}, 150) + e.getMessage();
            TagLog.error(StringDecoderB.decode(new byte[]{}, 107), emsg);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
        return securityMap;
    }

    /**
     * Copies the keys into a list so they can be sorted into String natural order when sortable is
     * true; otherwise they follow the map's iteration order. On a JSONException it logs at info
     * level and returns an empty string rather than throwing.
     */
    private String map2Json(final Map<String, String> map, final boolean sortable) {
        try {
            List keyList = new ArrayList(map.keySet());
            if (sortable) {
                Collections.sort(keyList);
            }

            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < keyList.size(); ++i) {
                String key = (String) keyList.get(i);
                String value = map.get(key);
                jsonObject.put(key, value);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            String em = StringDecoderB.decode(new byte[]{}, 168) + e.getMessage();
            TagLog.info(StringDecryptor.decode(new byte[]{}, 15), em, e);
            return "";
        }
    }

    /**
     * Rejects null or empty input with code -1 and then delegates to DigestUtil.hashBytes, so the
     * output format is whatever that method produces.
     */
    private String sha256Impl(final byte[] rawBytes) throws SecBoxCipherException {
        if (DigestUtil.isEmpty(rawBytes)) {
            throw new SecBoxCipherException(StringDecryptor.decode(new byte[]{}, 246), -1);
        }

        return DigestUtil.hashBytes(rawBytes);
    }

    /**
     * Serializes the whole map with QueryCodec.encodeParams, encrypts the result as one block, and
     * returns a single-entry map holding the Base64 frame. A null or empty map throws -19, and a
     * null or empty frame yields null.
     */
    private Map<String, String> toSecurityMapImpl(final Map<String, String> map, final byte[] secret) throws SecBoxCipherException {
        if (null == map || 0 == map.size()) {
            throw new SecBoxCipherException(StringDecryptor.decode(new byte[]{}, 183), -19);
        }
        Map<String, String> securityMap = null;
        try {
            String data = QueryCodec.encodeParams(map);
            byte[] encoded = aesEncrypt(data.getBytes(StringDecoderB.decode(new byte[]{}, 170)), secret);
            if (null != encoded && encoded.length != 0) {
                securityMap = new HashMap();
                securityMap.put(StringDecoderB.decode(new byte[]{}, 49), Base64.encodeToString(encoded, BASE64_FLAG));
            }
        } catch (UnsupportedEncodingException e) {
            String em = StringDecryptor.decode(new byte[]{}, 239) + e.getMessage();
            TagLog.error(StringDecryptor.decode(new byte[]{}, 114), em);
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e) {
            String em = StringDecoderB.decode(new byte[]{}, 11) + e.getMessage();
            TagLog.error(StringDecryptor.decode(new byte[]{}, 181), em);
            throw e;
        } catch (Throwable e) {
            String em = StringDecryptor.decode(new byte[]{}, 208) + e.getMessage();
            TagLog.error(StringDecryptor.decode(new byte[]{}, 26), em);
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
        return securityMap;
    }

    /**
     * Splits the URL into the part before a marker and the parameters, encrypts the re-encoded
     * parameters, and formats the path with the Base64 frame. There are three input checks: an
     * empty URL throws -1, a URL without the marker or with nothing before it throws -19, and a
     * URL with no parsed parameters also throws -19.
     */
    private String toSecurityUrlImpl(final String rawUrl, final byte[] secret) throws SecBoxCipherException {
        if (TextUtils.isEmpty(rawUrl)) {
            throw new SecBoxCipherException(StringDecryptor.decode(new byte[]{}, 250), -1);
        } else {
            String path = null;
            // The split limit of 2 stops at the first match, so index 0 is always the text before
            // that separator even when more separators follow.
            if (!TextUtils.isEmpty(rawUrl) && rawUrl.contains(StringDecoderB.decode(new byte[]{}, 72))) {
                path = rawUrl.split(StringDecryptor.decode(new byte[]{}, 209), 2)[0];
            }

            if (TextUtils.isEmpty(path)) {
                throw new SecBoxCipherException(StringDecoderB.decode(new byte[]{}, 65), -19);
            } else {
                // The parameters are parsed from the full URL, not from the text left after the
                // split.
                Map<String, String> map = QueryCodec.parseParams(rawUrl);
                if (null != map && 0 != map.size()) {
                    try {
                        String data = QueryCodec.encodeParams(map);
                        byte[] encoded = aesEncrypt(data.getBytes(StringDecryptor.decode(new byte[]{}, 184)), secret);
                        // Returns an empty string rather than throwing when the frame is null or
                        // empty.
                        return null != encoded && 0 != encoded.length ? String.format(StringDecoderB.decode(new byte[]{}, 59), path, Base64.encodeToString(encoded, BASE64_FLAG)) : "";
                    } catch (UnsupportedEncodingException e) {
                        String message = StringDecoderB.decode(new byte[]{}, 2) + e.getMessage();
                        TagLog.error(StringDecryptor.decode(new byte[]{}, 255), message);
                        throw new SecBoxCipherException(e.getMessage(), e, -26);
                    } catch (SecBoxCipherException e) {
                        String message = StringDecryptor.decode(new byte[]{}, 170) + e.getMessage();
                        TagLog.error(StringDecoderB.decode(new byte[]{}, 128), message);
                        throw e;
                    } catch (Throwable e) {
                        String message = StringDecryptor.decode(new byte[]{}, 248) + e.getMessage();
                        TagLog.error(StringDecoderB.decode(new byte[]{}, 186), message);
                        throw new SecBoxCipherException(e.getMessage(), e, -1000);
                    }
                } else {
                    throw new SecBoxCipherException(StringDecryptor.decode(new byte[]{}, 180), -19);
                }
            }
        }
    }

    /**
     * Public wrapper around aesDecryptImpl. It keeps SecBoxCipherException codes unchanged and
     * wraps any other throwable with code -1000.
     */
    public byte[] aesDecrypt(final byte[] encryptedBytes, final byte[] secret) throws SecBoxCipherException {
        byte[] decrypted;
        try {
            decrypted = this.aesDecryptImpl(encryptedBytes, secret);
        } catch (SecBoxCipherException e) {
            TagLog.error(StringDecryptor.decode(new byte[]{}, 238), StringDecryptor.decode(new byte[]{}, 128) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            TagLog.error(StringDecoderB.decode(new byte[]{}, 229), StringDecryptor.decode(new byte[]{}, 115) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
        return decrypted;
    }

    /**
     * Reverses aesEncryptToString: it Base64-decodes with BASE64_FLAG, then decrypts. The bytes
     * are turned into a String with the platform default charset, so both ends must use the same
     * charset.
     */
    public String aesDecryptFromString(final String encrypted, final byte[] secret) throws SecBoxCipherException {
        try {
            byte[] encryptedBytes = base64URLSafeDecode(encrypted);
            byte[] rawBytes = aesDecrypt(encryptedBytes, secret);
            return new String(rawBytes);
        } catch (SecBoxCipherException e) {
            TagLog.error(StringDecoderB.decode(new byte[]{}, 151), StringDecryptor.decode(new byte[]{}, 199) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            TagLog.error(StringDecryptor.decode(new byte[]{}, 134), StringDecryptor.decode(new byte[]{}, 245) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * An empty payload or secret throws -1 before any random or native work starts. Otherwise the
     * frame from aesEncryptImpl is returned as raw bytes.
     */
    public byte[] aesEncrypt(final byte[] rawBytes, final byte[] secret) throws SecBoxCipherException {
        if (!DigestUtil.isEmpty(rawBytes) && !DigestUtil.isEmpty(secret)) {
            try {
                return aesEncryptImpl(rawBytes, secret);
            } catch (SecBoxCipherException e) {
                TagLog.error(StringDecoderB.decode(new byte[]{}, 130), StringDecoderB.decode(new byte[]{}, 87) + e.getMessage());
                throw e;
            } catch (Throwable e) {
                TagLog.error(StringDecoderB.decode(new byte[]{}, 60), StringDecryptor.decode(new byte[]{}, 204) + e.getMessage());
                throw new SecBoxCipherException(e.getMessage(), e, -1000);
            }
        } else {
            throw new SecBoxCipherException(StringDecoderB.decode(new byte[]{}, 241), -1);
        }
    }

    public String aesEncryptToString(final String rawStr, final byte[] secret) throws SecBoxCipherException {
        try {
            // getBytes uses the default charset; a null rawStr throws NullPointerException here,
            // which the Throwable branch reports as -1000.
            byte[] encryptedBytes = aesEncrypt(rawStr.getBytes(), secret);
            return base64URLSafeEncode(encryptedBytes);
        } catch (SecBoxCipherException e) {
            TagLog.error(StringDecoderB.decode(new byte[]{}, 19), StringDecoderB.decode(new byte[]{}, 35) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            TagLog.error(StringDecryptor.decode(new byte[]{}, 7), StringDecoderB.decode(new byte[]{}, 217) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * An empty string throws -1, which its own catch logs and rethrows unchanged.
     */
    public byte[] base64URLSafeDecode(final String base64Str) throws SecBoxCipherException {
        try {
            if (DigestUtil.isEmpty(base64Str)) {
                throw new SecBoxCipherException(StringDecoderB.decode(new byte[]{}, 72), -1);
            }
            return Base64.decode(base64Str, BASE64_FLAG);
        } catch (SecBoxCipherException e) {
            TagLog.error(StringDecryptor.decode(new byte[]{}, 218), StringDecoderB.decode(new byte[]{}, 97) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            TagLog.error(StringDecoderB.decode(new byte[]{}, 91), StringDecoderB.decode(new byte[]{}, 77) + e.getMessage());
            // Input that Base64.decode rejects ends here with the fixed code -17, and the original
            // exception is not attached as the cause.
            throw new SecBoxCipherException(StringDecoderB.decode(new byte[]{}, 236), -17);
        }
    }

    /**
     * Encodes with the same flags the decoder expects; null or empty input throws -1.
     */
    public String base64URLSafeEncode(final byte[] rawBytes) throws SecBoxCipherException {
        try {
            if (DigestUtil.isEmpty(rawBytes)) {
                throw new SecBoxCipherException(StringDecryptor.decode(new byte[]{}, 67), -1);
            } else {
                return Base64.encodeToString(rawBytes, BASE64_FLAG);
            }
        } catch (SecBoxCipherException e) {
            TagLog.error(StringDecoderB.decode(new byte[]{}, 178), StringDecoderB.decode(new byte[]{}, 14) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            TagLog.error(StringDecryptor.decode(new byte[]{}, 58), StringDecoderB.decode(new byte[]{}, 130) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
    }

    /**
     * Returns size bytes from a new SecureRandom created on each call. A zero or negative size
     * throws -2 with the size appended to the message, e.g. "...-3" for -3.
     */
    public byte[] generateRandom(int size) throws SecBoxCipherException {
        if (size <= 0) {
            throw new SecBoxCipherException(StringDecryptor.decode(new byte[]{}, 96).concat(String.valueOf(size)), -2);
        } else {
            SecureRandom randomGen = new SecureRandom();
            byte[] randomBytes = new byte[size];
            randomGen.nextBytes(randomBytes);
            return randomBytes;
        }
    }

    public String sha256(final byte[] rawBytes) throws SecBoxCipherException {
        String sha256Result;
        try {
            sha256Result = this.sha256Impl(rawBytes);
        } catch (SecBoxCipherException e) {
            TagLog.error(StringDecryptor.decode(new byte[]{}, 93), StringDecryptor.decode(new byte[]{}, 119) + e.getMessage());
            throw e;
        } catch (Throwable e) {
            TagLog.error(StringDecoderB.decode(new byte[]{}, 174), StringDecoderB.decode(new byte[]{}, 251) + e.getMessage());
            throw new SecBoxCipherException(e.getMessage(), e, -1000);
        }
        return sha256Result;
    }

    /**
     * Encrypts the map through toSecurityMap and flattens the result into key/value text bytes
     * using the default charset. A null or empty map throws -19. If toSecurityMap returns null,
     * reading its key set throws, and that error is reported as -1000.
     */
    public byte[] toSecurityBytes(Map<String, String> params, byte[] secret) throws SecBoxCipherException {
        if (null != params && 0 != params.size()) {
            byte[] encoded = null;
            try {
                Map<String, String> encodeMap = toSecurityMap(params, secret);
                // joins the encrypted map's entries into a single string
                List keyList = new ArrayList(encodeMap.keySet());
                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < keyList.size(); ++i) {
                    String key = (String) keyList.get(i);
                    String value = encodeMap.get(key);
                    // toSecurityMap returns a single entry, so the output is normally just key,
                    // separator, value; the separator between entries is only added when there are
                    // more.
                    if (i == keyList.size() - 1) {
                        // 最后一个
                        sb.append(key).append(StringDecryptor.decode(new byte[]{}, 3)).append(value);
                    } else {
                        sb.append(key).append(StringDecoderB.decode(new byte[]{}, 101)).append(value)
                                .append(StringDecoderB.decode(new byte[]{}, 116));
                    }

                }
                encoded = sb.toString().getBytes();
            } catch (SecBoxCipherException e) {
                String em = StringDecryptor.decode(new byte[]{}, 234) + e.getMessage();
                TagLog.error(StringDecryptor.decode(new byte[]{}, 178), em);
                throw e;
            } catch (Throwable e) {
                String em = StringDecryptor.decode(new byte[]{}, 113) + e.getMessage();
                TagLog.error(StringDecryptor.decode(new byte[]{}, 1), em);
                throw new SecBoxCipherException(e.getMessage(), e, -1000);
            }
            return encoded;
        } else {
            throw new SecBoxCipherException(StringDecoderB.decode(new byte[]{}, 37), -19);
        }
    }

    /**
     * Returns a JSON object holding the single encrypted entry, or null, after logging, when no
     * frame was produced. An empty input throws -19 from json2SecurityMap.
     */
    public String toSecurityJson(String json, byte[] secret) throws SecBoxCipherException {
        String resultJson = null;
        Map<String, String> map = json2SecurityMap(json, secret);
        if (null != map) {
            // Sorting is off; with only one key, the order has no effect.
            resultJson = map2Json(map, false);
        } else {
            TagLog.error(StringDecoderB.decode(new byte[]{}, 160), StringDecryptor.decode(new byte[]{}, 51));
        }
        return resultJson;
    }

    public static String getSdkName() {
        String sdkName = StringDecoderB.decode(new byte[]{}, 62);
        return sdkName;
    }

    /**
     * Fixed SDK version number, returned as 1.
     */
    public static int getSdkVersion() {
        return 1;
    }

    /**
     * Same as aesDecryptFromString: it expects Base64 text of a frame whose status field is 500.
     */
    public String decryptResponse(String base64Resp, byte[] secret) throws SecBoxCipherException {
        return this.aesDecryptFromString(base64Resp, secret);
    }

    /**
     * A 16-byte (128-bit) random value, the same length as the IV made in aesEncryptImpl.
     */
    public byte[] generateAdvRandomKey() throws SecBoxCipherException {
        return this.generateRandom(16);
    }

    /**
     * Public entry point; validation and error codes are those of toSecurityMapImpl.
     */
    public Map<String, String> toSecurityMap(Map<String, String> map, byte[] secret) throws SecBoxCipherException {
        return toSecurityMapImpl(map, secret);
    }

    /**
     * Public entry point; validation and error codes are those of toSecurityUrlImpl.
     */
    public String toSecurityUrl(String url, byte[] secret) throws SecBoxCipherException {
        return toSecurityUrlImpl(url, secret);
    }

}
