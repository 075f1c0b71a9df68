package com.vivo.ic;

import android.os.Build;

/**
 * Stand-in for the system helpers of the bundled common library {@code com.vivo.ic}, which the app links but whose
 * files are not here: device facts read from {@link Build}.
 */
public final class SystemUtils {
    private SystemUtils() {
    }

    public static boolean isVivoPhone() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }

    public static String getProductName() {
        return Build.MODEL;
    }
}
