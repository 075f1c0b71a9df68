/*
 * Funnels Runnables onto one process-wide HandlerThread that the static initializer starts, so
 * every method shares that thread and its Handler. Tasks are either queued on the handler, queued
 * after first dropping earlier messages with the same what code, or run at once when the caller is
 * already on that thread and asks for no delay.
 */
package com.vivo.ic.dm.thread;

import app.ads.crypto.StringDecryptor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

/**
 * Runs short tasks on a single shared handler thread.
 */
public class BackgroundExecutor {
    public static interface ValueCallback2 {
        void onResult(Object obj);
    }
    private static HandlerThread thread = new PriorityHandlerThread(StringDecryptor.decrypt2(new byte[] {}, 159));
    private static Handler handler;
    
    static {
        thread.start();
        handler = new Handler(thread.getLooper());
    }
    
    /**
     * Removing pending messages with this what before sending keeps at most one such task queued;
     * a Runnable sent through post also carries what 0, so passing 0 drops those too.
     */
    public static void postReplacing(int what, Runnable r) {
        handler.removeMessages(what);
        Message message = Message.obtain(handler, r);
        message.what = what;
        message.sendToTarget();
    }

    public static void postWithPriority(Runnable r, int priority) {
        postDelayedWithPriority(r, 0, priority);
    }

    public static void postDelayedWithPriority(Runnable r, long delay, int priority) {
        // The priority is set on the shared thread itself, so it lasts for every later task there,
        // not only for r.
        thread.setPriority(priority);
        // Already on the executor thread and not delayed: run inline instead of posting.
        if (delay <= 0 && thread.getThreadId() == Process.myTid()) {
            r.run();
        } else {
            handler.postDelayed(r, delay);
        }
    }

    public static void cancel(Runnable r) {
        handler.removeCallbacks(r);
    }

    public static void post(Runnable r) {
        postDelayedWithPriority(r, 0, Thread.NORM_PRIORITY);
    }
}
