package com.vivo.mobilead.antifraud.report.store;

import android.content.Context;

import com.vivo.mobilead.antifraud.report.ContextHolder;

/** Keeps the body of the last request that failed for good, per URL, so it can be sent again later. */
public final class ReportStore {
    private static final String PREFS = "vivo_antifraud_reports";
    private static final ReportStore INSTANCE = new ReportStore();

    private ReportStore() {
    }

    public static ReportStore getInstance() {
        return INSTANCE;
    }

    public void save(String body, String url) {
        Context context = ContextHolder.context;
        if (context == null || url == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(url, body).apply();
    }
}
