/*
 * Hashes strings and files with MessageDigest and renders each digest byte as two entries from a
 * 16-entry lookup table. The high nibble is written first, then the low one. digestString and
 * digestFile both go through encodeBytes, which calls encodeByte per byte.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

public class DigestUtils {
    // 按 4 位取值索引的 16 个字符串
    public static final String[] nibbleStrings = {StringDecryptor.decrypt2(new byte[]{}, 103), StringDecryptor.decrypt2(new byte[]{}, 235), StringDecryptor.decrypt2(new byte[]{}, 145), StringDecoderB.decode(new byte[]{}, 80), StringDecryptor.decrypt2(new byte[]{}, 156), StringDecoderB.decode(new byte[]{}, 191), StringDecryptor.decrypt2(new byte[]{}, 253), StringDecoderB.decode(new byte[]{}, 40), StringDecryptor.decrypt2(new byte[]{}, 142), StringDecoderB.decode(new byte[]{}, 58), StringDecryptor.decrypt2(new byte[]{}, 192), StringDecoderB.decode(new byte[]{}, 169), StringDecoderB.decode(new byte[]{}, 229), StringDecryptor.decrypt2(new byte[]{}, 23), StringDecoderB.decode(new byte[]{}, 43), StringDecoderB.decode(new byte[]{}, 149)};

    /**
     * Maps the signed byte to 0..255 first; e.g. -1 becomes 255, giving indexes 15 and 15, and 42
     * gives indexes 2 and 10.
     */
    public static String encodeByte(byte b) {
        int n = b;
        if (n < 0) {
            n = b + 256;
        }
        return nibbleStrings[n / 16] + nibbleStrings[n % 16];
    }

    public static String encodeBytes(byte[] bytes) {
        // Output length is always twice the number of input bytes, assuming each table entry is
        // one character.
        StringBuffer stringBuffer = new StringBuffer();
        for (byte b: bytes) {
            stringBuffer.append(encodeByte(b));
        }
        return stringBuffer.toString();
    }

    public static String digestString(String str) {
        String result = null;
        try {
            // result is set to a copy of the input before hashing. If the algorithm or charset
            // lookup fails, the input text itself is returned. A null input throws here, so null
            // is returned.
            result = new String(str);
            result = encodeBytes(MessageDigest.getInstance(StringDecryptor.decrypt2(new byte[]{}, 248)).digest(result.getBytes(StringDecoderB.decode(new byte[]{}, 208))));
        } catch (Exception ignored) {
            // 失败时返回已得到的结果
        }
        return result;
    }

    public static String digestFile(File file) {
        // A null or missing file yields an empty string, the same value returned on any read or
        // digest error.
        if (file == null || !file.exists()) {
            return "";
        }
        FileInputStream fileInputStream = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecryptor.decrypt2(new byte[]{}, 50));
            fileInputStream = new FileInputStream(file);
            // Reads in 16 KB chunks so large files are never held in memory whole.
            byte[] buffer = new byte[16384];
            int read = fileInputStream.read(buffer);
            while (read > 0) {
                digest.update(buffer, 0, read);
                read = fileInputStream.read(buffer);
            }
            return encodeBytes(digest.digest());
        } catch (Exception e) {
            return "";
        } finally {
            // The stream is closed even when hashing fails, and close errors are ignored so they
            // cannot replace the return value.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
