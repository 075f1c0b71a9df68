package com.vivo.unionsdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/** Device facts sent with the SDK's requests. */
public final class Device {

    private Device() {
    }

    public static String getProductName() {
        return Build.MODEL;
    }

    /** The IMEI where the app may read it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (Throwable t) {
            return "";
        }
    }
}
