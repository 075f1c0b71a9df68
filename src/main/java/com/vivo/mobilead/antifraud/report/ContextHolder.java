package com.vivo.mobilead.antifraud.report;

import android.content.Context;

import com.vivo.mobilead.antifraud.report.config.Store;

/**
 * The anti-fraud part's holder of the application context, the cached server id and the server's config.
 */
public final class ContextHolder {
    public static Context context;
    public static String cachedId;
    private static final ContextHolder INSTANCE = new ContextHolder();

    private ContextHolder() {
    }

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    /** The config the server sent last, or null when none was stored. */
    public AppConfig getConfig() {
        return Store.getInstance().getConfig();
    }
}
