package app.util;

import android.content.Context;

import com.vivo.mobilead.util.LogUtil;

import app.context.AppContext;

/**
 * Log lines of the app's parsers, and the small persistent store the settings are written to
 * ({@link #write}: one preferences file per storage key).
 */
public class LogWriter {

    public static void log(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        Logger.errorWithTag(tag, msg, t);
    }

    public static void write(String storageKey, String name, String value) {
        Context context = AppContext.getInstance().getAppContext();
        context.getSharedPreferences(storageKey, Context.MODE_PRIVATE).edit().putString(name, value).apply();
    }
}
