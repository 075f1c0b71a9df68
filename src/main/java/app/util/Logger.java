/*
 * Static wrappers that send log lines to LogUtil at debug, info or error level, or to Android's
 * Log at verbose level. The tagged methods use the shared tag when the given tag is null.
 */
package app.util;

import android.util.Log;

import com.vivo.mobilead.util.LogUtil;

/**
 * The app's log: lines go through {@link LogUtil} under the caller's tag, or under {@link #TAG}.
 */
public class Logger {

    public static final String TAG = "AppSdk";

    public static void verbose(String tag, String msg) {
        // String.valueOf turns a null message into the text null.
        Log.v(tagOf(tag), String.valueOf(msg));
    }

    public static void debug(String msg) {
        LogUtil.d(TAG, msg);
    }

    public static void info(String msg) {
        LogUtil.info(TAG, msg);
    }

    public static void error(String msg, Throwable t) {
        LogUtil.error(TAG, msg, t);
    }

    public static void errorWithTag(String tag, String msg, Throwable t) {
        LogUtil.error(tagOf(tag), msg, t);
    }

    public static void logFormatted(String tag, String format, Object... args) {
        LogUtil.d(tagOf(tag), String.format(format, args));
    }

    private static String tagOf(String tag) {
        return tag == null ? TAG : tag;
    }
}
