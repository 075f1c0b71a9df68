package com.vivo.mobilead.antifraud.task;

/**
 * A unit of anti-fraud work. An async task runs on the {@link Scheduler}'s thread after its delay, a plain one
 * runs at once on the caller's thread; a run that throws is tried again up to {@code retries} times.
 */
public abstract class Task implements Runnable {
    private final boolean async;
    private final int retries;
    private final boolean unique;
    private final long delayMillis;

    public Task(boolean async, int retries) {
        this(async, retries, false, 0L, false);
    }

    /** The last flag is taken for the callers' form only: every caller passes false. */
    public Task(boolean async, int retries, boolean unique, long delayMillis, boolean unused) {
        this.async = async;
        this.retries = retries;
        this.unique = unique;
        this.delayMillis = delayMillis;
    }

    @Override
    public abstract void run();

    public final void execute() {
        if (async) {
            Scheduler.getInstance().schedule(this, retries, delayMillis, unique);
        } else {
            runWithRetries(retries);
        }
    }

    final void runWithRetries(int left) {
        for (int i = 0; ; i++) {
            try {
                run();
                return;
            } catch (RuntimeException e) {
                if (i >= left) {
                    return;
                }
            }
        }
    }
}
