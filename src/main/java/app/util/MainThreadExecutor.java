/*
 * Runs or schedules Runnables on the Android main thread. All posting goes through one lazily
 * created Handler bound to the main Looper.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

/**
 * Utility class for executing tasks on the main thread handler.
 */
public class MainThreadExecutor {

    public static final Looper mainLooper = Looper.getMainLooper();

    public static Handler handler;

    /**
     * Returns the main thread handler.
     *
     * @return the handler.
     */
    public static Handler getHandler() {
        if (handler == null) {
            // Created on first use from whichever thread calls first. Binding to mainLooper, not
            // the caller's looper, keeps all posts on the main thread.
            handler = new Handler(mainLooper);
        }
        return handler;
    }

    public static final boolean runAtFrontOfQueue(final Runnable runnable) {
        // On the main thread the task runs immediately and synchronously instead of jumping the
        // queue.
        if (Thread.currentThread() == mainLooper.getThread()) {
            runnable.run();
            return true;
        } else {
            return getHandler().postAtFrontOfQueue(runnable);
        }
    }

    public static boolean runOrPost(Runnable task) {
        if (task == null) {
            return false;
        }
        if (Thread.currentThread() == mainLooper.getThread()) {
            task.run();
            return true;
        } else {
            // The boolean is whether the task was queued, not whether it ran.
            return post(task);
        }
    }

    public static final boolean postOnIdle(final Runnable runnable) {
        return getHandler().post(new Runnable() {
            @Override
            public void run() {
                // This runs on the main thread, so myQueue is the main queue. The task therefore
                // waits until the main thread has no pending messages.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        try {
                            runnable.run();
                            // Returning false removes the idle handler after one run. A thrown
                            // error is swallowed, and the handler is still removed.
                            return false;
                        } catch (Throwable ignored) {
                            return false;
                        }
                    }
                });
            }
        });
    }

    public static final boolean postDelayed(Runnable runnable, long delayMillis) {
        return getHandler().postDelayed(runnable, delayMillis);
    }

    public static final boolean post(Runnable runnable) {
        return getHandler().post(runnable);
    }

}
