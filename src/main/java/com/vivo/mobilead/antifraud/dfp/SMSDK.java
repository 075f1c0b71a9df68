package com.vivo.mobilead.antifraud.dfp;

import android.util.Base64;

/** Reads the ids that the device fingerprint part stores XOR-ed with a key and Base64-encoded. */
public final class SMSDK {
    private SMSDK() {
    }

    /** The stored value decoded with the key, or "" when it is not such a value. */
    public static String xx6(String value, String key) {
        try {
            byte[] data = Base64.decode(value, Base64.NO_WRAP);
            byte[] k = key == null || key.isEmpty() ? new byte[]{0} : key.getBytes("UTF-8");
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) (data[i] ^ k[i % k.length]);
            }
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
