package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs an ad's exposure report after the delay its settings ask for, keyed by the ad's show time. A
 * click before the delay is up runs the report at once (a clicked ad was seen); a close cancels it.
 */
public class ExposureTimer {
    private static final ExposureTimer INSTANCE = new ExposureTimer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Runnable> pending = new HashMap<>();

    public static ExposureTimer getInstance() {
        return INSTANCE;
    }

    public synchronized void schedule(final long key, final Runnable report, long delayMs, AdModel adModel) {
        cancel(key);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (ExposureTimer.this) {
                    pending.remove(key);
                }
                report.run();
            }
        };
        pending.put(key, task);
        handler.postDelayed(task, delayMs);
    }

    public synchronized void cancel(long key) {
        Runnable task = pending.remove(key);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    public void onClick(long key) {
        Runnable task;
        synchronized (this) {
            task = pending.get(key);
        }
        if (task != null) {
            handler.removeCallbacks(task);
            task.run();
        }
    }
}
