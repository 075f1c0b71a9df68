package com.vivo.mobilead.manager;

import com.vivo.mobilead.util.thread.ThreadHelper;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Work that waits for a network connection: tasks to resume and requests to send again, both run in the
 * background once a connection is there.
 */
public class PendingTaskManager {

    private static final PendingTaskManager INSTANCE = new PendingTaskManager();

    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final ConcurrentLinkedQueue<Callable<?>> requests = new ConcurrentLinkedQueue<>();

    private PendingTaskManager() {
    }

    public static PendingTaskManager getInstance() {
        return INSTANCE;
    }

    public void addTask(Runnable task) {
        tasks.add(task);
    }

    public void addRequest(Callable<?> request) {
        requests.add(request);
    }

    public void resumeTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            ThreadHelper.execute(task);
        }
    }

    public void retryRequests() {
        Callable<?> request;
        while ((request = requests.poll()) != null) {
            ThreadHelper.submit(request);
        }
    }
}
