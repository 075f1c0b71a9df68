/*
 * Gives SDK code three places to run work. A shared cached pool runs tasks in parallel. One lazily
 * started HandlerThread runs background tasks one at a time, in posting order, with optional
 * delays. Main-thread work is delegated to MainThreadExecutor. removeCallbacks clears a task
 * waiting on the worker or on the main handler.
 */
package com.vivo.mobilead.util.thread;

import android.os.Handler;
import android.os.HandlerThread;

import app.util.MainThreadExecutor;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The SDK's threads: a pool for parallel work, one worker thread for ordered and delayed background work,
 * and the main thread (through {@link MainThreadExecutor}).
 */
public class ThreadHelper {

    /**
     * The cached pool creates threads as needed and reuses idle ones, so execute and submit do not
     * queue behind each other.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static Handler worker;

    /**
     * Synchronized, so concurrent first callers still create only one HandlerThread. The thread is
     * never quit afterwards.
     */
    private static synchronized Handler getWorker() {
        if (worker == null) {
            HandlerThread thread = new HandlerThread(ThreadHelper.class.getSimpleName());
            thread.start();
            worker = new Handler(thread.getLooper());
        }
        return worker;
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    public static <T> Future<T> submit(Callable<T> task) {
        return POOL.submit(task);
    }

    public static void runInBackground(Runnable task) {
        // Tasks posted here run one after another on the single worker thread, so a slow task
        // delays the ones after it.
        getWorker().post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        getWorker().postDelayed(task, delayMillis);
    }

    public static void runOnMainThread(Runnable task) {
        MainThreadExecutor.runOrPost(task);
    }

    public static void postMainDelayed(Runnable task, long delayMillis) {
        MainThreadExecutor.postDelayed(task, delayMillis);
    }

    /**
     * Removes only tasks still waiting on the worker or main handler. Pool tasks, and a task
     * already running, are not affected. Calling this also starts the worker thread if none exists
     * yet.
     */
    public static void removeCallbacks(Runnable task) {
        getWorker().removeCallbacks(task);
        MainThreadExecutor.getHandler().removeCallbacks(task);
    }
}
