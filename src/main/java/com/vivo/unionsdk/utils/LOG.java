/*
 * Routes SDK logging through android.util.Log and prefixes each tag with the side chosen by init,
 * "SDK-" by default. A tag "Pay" therefore logs as "SDK-Pay" or "SDKTOAPK-Pay". Debug calls are
 * dropped unless DEBUG is true, while info, warn and error always log. String.valueOf turns a null
 * message into "null".
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

/** The SDK's logger: android.util.Log with the SDK's tag prefix and a debug switch. */
public final class LOG {

    /** Which side of the SDK/service link writes the log; goes in front of every tag. */
    public enum LopPrefix {
        SDK, SDKTOAPK
    }

    /**
     * Set at class load from whether the "UnionSdk" tag is loggable at DEBUG; being public and
     * mutable, it can also be changed later.
     */
    public static boolean DEBUG = Log.isLoggable("UnionSdk", Log.DEBUG);

    private static String sPrefix = LopPrefix.SDK.name() + "-";

    private LOG() {
    }

    public static void init(LopPrefix prefix) {
        sPrefix = prefix.name() + "-";
    }

    private static String tag(String tag) {
        return sPrefix + tag;
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.d(tag(tag), String.valueOf(msg), tr);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag(tag), String.valueOf(msg), tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag(tag), String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag(tag), String.valueOf(msg), tr);
    }
}
