/*
 * Gives the SDK one main-looper Handler, built on first use, for posting to the UI thread. It also
 * provides one shared cached pool of worker threads named unionsdk-1, unionsdk-2 and so on.
 */
package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** The SDK's main-thread handler and worker pool. */
public final class ThreadUtils {

    public static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "unionsdk-" + count.incrementAndGet());
            // Daemon threads do not keep the JVM alive once all other threads have ended.
            thread.setDaemon(true);
            return thread;
        }
    };

    /**
     * A cached pool reuses idle threads and otherwise creates new ones, with no upper limit.
     */
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(sThreadFactory);
    private static Handler sUiHandler;

    private ThreadUtils() {
    }

    /**
     * synchronized so that concurrent first calls build only one Handler.
     */
    private static synchronized Handler uiHandler() {
        if (sUiHandler == null) {
            sUiHandler = new Handler(Looper.getMainLooper());
        }
        return sUiHandler;
    }

    /** Posts to the main thread, after what is already queued there. */
    public static void runOnUiThread(Runnable task) {
        uiHandler().post(task);
    }

    public static void runOnUiThread(long delayMs, SafetyTask task) {
        uiHandler().postDelayed(task, delayMs);
    }

    /**
     * Removes only those pending posts of this same task object that have not run yet.
     */
    public static void removeFromUiThread(SafetyTask task) {
        uiHandler().removeCallbacks(task);
    }

    public static void runOnWorkerThread(Runnable task) {
        WORKER.execute(task);
    }
}
