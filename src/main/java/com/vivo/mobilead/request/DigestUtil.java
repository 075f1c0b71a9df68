package com.vivo.mobilead.request;

import app.ads.crypto.StringDecryptor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    public static final String digestHex(String myinfo) throws NoSuchAlgorithmException {
        char[] digits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        try {
            byte[] strTemp = myinfo.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance(StringDecryptor.decrypt(new byte[]{52, 97, 87, 81, 10}, 172));
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;

            for (int i = 0; i < j; ++i) {
                byte byte0 = md[i];
                str[k++] = digits[byte0 >>> 4 & 15];
                str[k++] = digits[byte0 & 15];
            }
            return new String(str).toLowerCase();
        } catch (Exception e) {
            throw e;
        }
    }
}
