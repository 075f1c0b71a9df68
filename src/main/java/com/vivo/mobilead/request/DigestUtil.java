/*
 * Hashes the string's bytes in the platform default charset with a MessageDigest whose algorithm
 * name comes from a decrypted string. It returns the hash as lowercase hex, two characters per
 * byte, and a null text throws.
 */
package com.vivo.mobilead.request;

import app.ads.crypto.StringDecryptor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    public static final String digestHex(String text) throws NoSuchAlgorithmException {
        char[] digits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        try {
            byte[] bytes = text.getBytes();
            MessageDigest digest = MessageDigest.getInstance(StringDecryptor.decrypt(new byte[]{52, 97, 87, 81, 10}, 172));
            digest.update(bytes);
            byte[] hash = digest.digest();
            int length = hash.length;
            char[] hexChars = new char[length * 2];
            int k = 0;

            for (int i = 0; i < length; ++i) {
                byte b = hash[i];
                // The byte widens to int with sign extension, but the mask keeps only four bits:
                // for b = -1 both nibbles are 15, giving "FF", which is lowercased to "ff".
                hexChars[k++] = digits[b >>> 4 & 15];
                hexChars[k++] = digits[b & 15];
            }
            return new String(hexChars).toLowerCase();
        } catch (Exception e) {
            throw e;
        }
    }
}
