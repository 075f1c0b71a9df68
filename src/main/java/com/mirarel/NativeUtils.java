package com.mirarel;

import android.support.util.t1mnq7s;

import java.util.HashMap;

public final class NativeUtils {

    static {
        t1mnq7s.classes2Init0(464);
    }

    private NativeUtils() {
        //no-op
    }

    private static native HashMap<String, String> O0O0ooO(final String eventData);

    public static native void XfUocuPNkt();

    public static native void XCoRffJSZh(final String eventKey, final String eventValue);

    public static native void hfiQHPFVn(final double latitude, final double longitude,
            final int scaleFactor);

    public static native void fskVULQe(final String key, final String value);

    public static native void YOYbhni(final double amount, final String currency, final int incomeSource,
            final double precisionTier,
            final int metricType);

    public static native void YnlF(final String eventKey, final HashMap<String, String> paramMap);
}
