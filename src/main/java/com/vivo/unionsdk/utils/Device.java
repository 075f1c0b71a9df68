package com.vivo.unionsdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.vivo.ic.SystemUtils;

/** Device facts sent with the SDK's requests. */
public final class Device {

    private Device() {
    }

    public static String getProductName() {
        return SystemUtils.getProductName();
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
