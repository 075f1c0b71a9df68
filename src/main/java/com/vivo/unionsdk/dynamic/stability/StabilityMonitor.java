package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * Collects the SDK's caught failures and, once started, its uncaught ones (then hands them on to the handler
 * that was there before).
 */
public class StabilityMonitor {
    private static final String TAG = "StabilityMonitor";
    private static final StabilityMonitor INSTANCE = new StabilityMonitor();

    private Context context;

    private StabilityMonitor() {
    }

    public static StabilityMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                report(throwable, true);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    /** Records a failure; {@code fatal} marks one that ended the task or the process. */
    public void report(Throwable throwable, boolean fatal) {
        LOG.e(TAG, fatal ? "fatal failure" : "failure", throwable);
    }
}
