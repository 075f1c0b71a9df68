package com.vivo.unionsdk.utils;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;

/** A task whose failure is logged and reported instead of killing the thread that runs it. */
public abstract class SafetyTask implements Runnable {

    public abstract void doTask();

    @Override
    public final void run() {
        try {
            doTask();
        } catch (Throwable t) {
            LOG.e("SafetyTask", "task failed: " + getClass().getName(), t);
            StabilityMonitor.getInstance().report(t, false);
        }
    }
}
