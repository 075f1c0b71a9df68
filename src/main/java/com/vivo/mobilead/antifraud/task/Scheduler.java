package com.vivo.mobilead.antifraud.task;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Runs anti-fraud tasks on one background thread, each after its delay; stopTasks drops what is pending. */
public final class Scheduler {
    private static final Scheduler INSTANCE = new Scheduler();
    private final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1, r -> {
        Thread thread = new Thread(r, "antifraud-scheduler");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<Task, ScheduledFuture<?>> pending = new ConcurrentHashMap<>();
    private final Set<ScheduledFuture<?>> scheduled = ConcurrentHashMap.newKeySet();

    private Scheduler() {
    }

    public static Scheduler getInstance() {
        return INSTANCE;
    }

    /** Runs the task after the delay; when unique, a run of the same task still pending is dropped first. */
    public void schedule(final Task task, final int retries, long delayMillis, boolean unique) {
        if (unique) {
            ScheduledFuture<?> old = pending.remove(task);
            if (old != null) {
                old.cancel(false);
                scheduled.remove(old);
            }
        }
        final ScheduledFuture<?>[] self = new ScheduledFuture<?>[1];
        synchronized (self) {
            self[0] = executor.schedule(() -> {
                synchronized (self) {
                    pending.remove(task, self[0]);
                    scheduled.remove(self[0]);
                }
                task.runWithRetries(retries);
            }, Math.max(0L, delayMillis), TimeUnit.MILLISECONDS);
            scheduled.add(self[0]);
            pending.put(task, self[0]);
        }
    }

    /** Drops every task that has not started yet. */
    public static void stopTasks() {
        Iterator<ScheduledFuture<?>> it = INSTANCE.scheduled.iterator();
        while (it.hasNext()) {
            it.next().cancel(false);
            it.remove();
        }
        INSTANCE.pending.clear();
    }
}
