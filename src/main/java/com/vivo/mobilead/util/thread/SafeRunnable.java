package com.vivo.mobilead.util.thread;

import com.vivo.mobilead.util.LogUtil;

/**
 * A task whose failure is logged instead of killing the thread that runs it.
 */
public abstract class SafeRunnable implements Runnable {

    @Override
    public void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            LogUtil.error(SafeRunnable.class.getSimpleName(), String.valueOf(t), t);
        }
    }

    public abstract void safelyRun();
}
