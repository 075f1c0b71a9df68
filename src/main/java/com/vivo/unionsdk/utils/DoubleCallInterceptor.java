package com.vivo.unionsdk.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/** Tells a repeat of the same call made again within a short time (a double tap) from a new call. */
public final class DoubleCallInterceptor {

    private static final long INTERVAL_MS = 1000;
    private static final Map<String, Long> LAST_CALLS = new HashMap<>();

    private DoubleCallInterceptor() {
    }

    /** True when the same call came less than a second ago: the caller drops it. */
    public static synchronized boolean intercept(String call) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CALLS.put(call, now);
        return last != null && now - last < INTERVAL_MS;
    }
}
