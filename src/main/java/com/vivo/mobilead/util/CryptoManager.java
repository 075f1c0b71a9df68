/*
 * Holds one 16-byte AES key, filled from SecureRandom when the single instance is built, and
 * encrypts strings with AES/ECB/PKCS5Padding into Base64 without line breaks. Each encrypt call
 * takes its key as an argument, and getKey hands out a copy of the held key.
 */
package com.vivo.mobilead.util;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request parameters: a random AES key for this run of the SDK, and values encrypted with it
 * (Base64 without line breaks).
 */
public class CryptoManager {

    private static final CryptoManager INSTANCE = new CryptoManager();

    /**
     * Sixteen bytes make a 128-bit AES key, which lives only as long as the process.
     */
    private final byte[] key = new byte[16];

    private CryptoManager() {
        new SecureRandom().nextBytes(key);
    }

    public static CryptoManager getInstance() {
        return INSTANCE;
    }

    public byte[] getKey() {
        // A clone, so a caller that changes the returned array cannot alter the held key.
        return key.clone();
    }

    public String encrypt(String value, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Uses the key argument, not the field; its length must be a valid AES size (16, 24 or 32
        // bytes) or init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public Map<String, String> encryptParams(Map<String, String> params, byte[] key) throws Exception {
        Map<String, String> encrypted = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with null values are left out of the result rather than encrypted, keys stay
            // plain, and the first failure throws out of the whole map.
            if (entry.getValue() != null) {
                encrypted.put(entry.getKey(), encrypt(entry.getValue(), key));
            }
        }
        return encrypted;
    }
}
