/*
 * Checks HandlerManager's keyed handler threads and its shared pool, and BackgroundExecutor's
 * inline and delayed posting. A keyed handler runs its tasks in order on a thread named after the
 * key. postReplacing with the same what value drops a still-queued task in favour of the newer
 * one. Pooled threads carry a fixed name prefix. Every latch wait is capped at five seconds, so a
 * failure shows up as a false assertion rather than a hang.
 */
package com.vivo.ic.dm.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ads.crypto.StringDecryptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandlerManagerTest {

    @Test
    public void keyedHandlersRunTasksOnTheirOwnThreadAndReplaceByWhat() throws Exception {
        HandlerManager manager = HandlerManager.getInstance();
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        List<String> ran = Collections.synchronizedList(new ArrayList<>());

        manager.post(() -> {
            ran.add(Thread.currentThread().getName());
            // Blocking the first task keeps the handler busy, so both postReplacing calls queue
            // behind it and the second can replace the first before either runs.
            await(release);
        }, "dm-test");
        manager.postReplacing(() -> ran.add("first"), "dm-test", 7);
        manager.postReplacing(() -> {
            ran.add("second");
            done.countDown();
        }, "dm-test", 7);
        release.countDown();

        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Only "second" ran after the blocker: the first task posted with what 7 was removed when
        // the next one with what 7 arrived.
        assertEquals(List.of("dm-test", "second"), ran);
        // Removing the handler ends the dm-test thread so it doesn't outlive the test.
        manager.removeHandler("dm-test");

        CountDownLatch pooled = new CountDownLatch(1);
        String[] name = new String[1];
        manager.execute(() -> {
            name[0] = Thread.currentThread().getName();
            pooled.countDown();
        });
        assertTrue(pooled.await(5, TimeUnit.SECONDS));
        assertTrue(name[0].startsWith(StringDecryptor.decrypt2(new byte[] {}, 133)));
    }

    @Test
    public void backgroundExecutorRunsInlineOnItsOwnThread() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        List<String> order = Collections.synchronizedList(new ArrayList<>());
        Runnable later = () -> order.add("later");
        BackgroundExecutor.post(() -> {
            // Posted from the executor's own thread, this task runs inline at once, which is why
            // "inner" is recorded before "outer".
            BackgroundExecutor.post(() -> order.add("inner"));
            // a delayed task waits for its time even when posted from the executor's own thread
            BackgroundExecutor.postDelayedWithPriority(later, 60_000, Thread.NORM_PRIORITY);
            order.add("outer");
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Cancelling the minute-long delayed task keeps it from firing during later tests.
        BackgroundExecutor.cancel(later);
        assertEquals(List.of("inner", "outer"), order);
    }

    private static void await(CountDownLatch latch) {
        try {
            latch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restoring the interrupt flag lets the caller still see the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
