/*
 * Saves the server's two collection values in a private preferences file and reads them back as an
 * AppConfig. With no context in ContextHolder, saving does nothing and reading gives null.
 */
package com.vivo.mobilead.antifraud.report.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.antifraud.report.AppConfig;
import com.vivo.mobilead.antifraud.report.ContextHolder;

/** Keeps the server's collection config in preferences. */
public final class Store {
    private static final String PREFS = "vivo_antifraud_config";
    private static final String KEY_MAX = "max_requests";
    private static final String KEY_DELAY = "delay_seconds";
    private static final Store INSTANCE = new Store();

    private Store() {
    }

    public static Store getInstance() {
        return INSTANCE;
    }

    public void save(int maxRequests, int delaySeconds) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply writes to disk later, but the in-memory preferences change at once, so
            // getConfig sees the new values right away.
            prefs.edit().putInt(KEY_MAX, maxRequests).putInt(KEY_DELAY, delaySeconds).apply();
        }
    }

    public AppConfig getConfig() {
        SharedPreferences prefs = prefs();
        // The max key marks a stored config, so null means it was never saved.
        if (prefs == null || !prefs.contains(KEY_MAX)) {
            return null;
        }
        return new AppConfig(prefs.getInt(KEY_MAX, 0), prefs.getInt(KEY_DELAY, 0));
    }

    private static SharedPreferences prefs() {
        Context context = ContextHolder.context;
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
