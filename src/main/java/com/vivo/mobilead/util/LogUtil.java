/*
 * The ad SDK's logging goes through these static methods into Android's system log. The short and
 * long names at each level behave the same: d, debug and log write at debug level, info at info
 * level, and e and error at error level, with or without a throwable. logError and logException
 * log only a throwable, at error and warning level respectively, tagged with this class's simple
 * name. String.valueOf turns a null message into the text "null", so the system log is never
 * handed a null message.
 */
package com.vivo.mobilead.util;

import android.util.Log;

/**
 * The ad SDK's logger: every level writes a tag and a message to the system log.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void logError(Throwable t) {
        Log.e(LogUtil.class.getSimpleName(), String.valueOf(t), t);
    }

    public static void logException(Throwable t) {
        Log.w(LogUtil.class.getSimpleName(), String.valueOf(t), t);
    }
}
