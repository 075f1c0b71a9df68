/*
 * Helpers for strings: null and blank checks, a null-safe equality test, random request ids, and a
 * reversible hex codec. The codec inverts every byte with bitwise NOT and writes each inverted
 * byte as hex; decode undoes this by parsing hex pairs back to bytes and inverting them again.
 * Both directions use the platform default charset, so text survives a round trip only when both
 * sides share that charset.
 */
package com.vivo.mobilead.antifraud.codec;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

public final class StringUtils {

    /**
     * Writes each byte as hex. The loop first lifts negative bytes into 0..255, so -1 becomes 255
     * and prints as "ff". Values below 16 print as a single digit, so the decrypt2 result is
     * appended before them.
     */
    private static String toHex(byte[] buf) {
        StringBuilder sb = new StringBuilder(buf.length << 1);
        for (int b : buf) {
            while (b < 0) {
                b += 256;
            }
            if (b < 16) {
                sb.append(StringDecryptor.decrypt2(new byte[]{}, 131));
            }
            sb.append(Integer.toString(b, 16));
        }
        return sb.toString();
    }

    /**
     * Flips every bit of each byte into a new array and leaves the input untouched. For example
     * 0x41 becomes 0xBE. Applying it twice gives back the original bytes, which is what lets
     * decode reverse encode.
     */
    private static byte[] invertBytes(byte[] bytes) {
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            result[i] = (byte) (~bytes[i]);
        }
        return result;
    }

    private static String nullToEmpty(String str) {
        if (str == null) {
            return "";
        }
        return str;
    }

    /**
     * Applies invertBytes and then the same hex loop as toHex, using its own decrypt2 argument for
     * the prefix on single-digit values. For example "A" gives 0x41, which inverts to -66, is
     * lifted to 190 and is written as "be".
     */
    private static String encode(String s) {
        byte[] b = invertBytes(s.getBytes());
        StringBuilder sb = new StringBuilder(b.length << 1);
        for (int v : b) {
            while (v < 0) {
                v += 256;
            }
            if (v < 16) {
                sb.append(StringDecryptor.decrypt2(new byte[]{}, 66));
            }
            sb.append(Integer.toString(v, 16));
        }
        return sb.toString();
    }

    /**
     * Each character is 'a' plus a value from 0..25, so only lowercase ASCII letters appear. A
     * length of 0 returns an empty string, and a negative length throws from the array allocation.
     */
    private static String randomLetters(int length) {
        char[] randomLetters = new char[length];
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            randomLetters[i] = (char) (random.nextInt(26) + 'a');
        }
        return new String(randomLetters);
    }

    /**
     * Reads the string two characters at a time and parses each pair as base 16. An odd-length
     * input throws on its last pair. A pair such as "be" parses to 190, which the cast stores as
     * the byte -66.
     */
    private static byte[] fromHex(String hex) {
        byte[] bytes = hex.getBytes();
        int len = bytes.length;
        byte[] result = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            String s = new String(bytes, i, 2);
            result[i / 2] = (byte) Integer.parseInt(s, 16);
        }
        return result;
    }

    private static String trimOrNull(String s) {
        return s == null ? null : s.trim();
    }

    /**
     * Fills the decoded format pattern with the current time in milliseconds and a random number
     * from 0 to 99999. The fixed Locale keeps number formatting the same on every device.
     */
    public static String generateRequestId() {
        return String.format(Locale.CHINA, StringDecoderB.decode(new byte[]{}, 69), System.currentTimeMillis(), new Random().nextInt(100000));
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Trims before testing, so null, "" and whitespace-only strings all count as blank.
     */
    private static boolean isBlankTrimmed(String s) {
        return isEmpty(trimOrNull(s));
    }

    private static boolean isNotBlank(String s) {
        return !isBlankTrimmed(s);
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * Null-safe: two nulls are equal, while one null and one non-null string are not.
     */
    public static boolean isEqual(String s1, String s2) {
        return TextUtils.equals(s1, s2);
    }

    /**
     * Inverse of encode: "be" parses to the byte -66, which inverts to 65 and gives "A". Input
     * with an odd length or non-hex characters throws.
     */
    public static String decode(String s) {
        return new String(invertBytes(fromHex(s)));
    }

}
