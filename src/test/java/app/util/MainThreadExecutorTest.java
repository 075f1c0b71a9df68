/*
 * Checks under Robolectric's paused main looper how MainThreadExecutor orders its work. A
 * runOrPost made on the main thread runs at once. Other posts wait until the looper is idled, and
 * the front-of-queue post runs ahead of posts queued before it. The delayed post runs only once
 * the looper clock is moved on by its full delay.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainThreadExecutorTest {

    @Test
    public void tasksRunOnTheMainThreadInTheirOrder() throws Exception {
        final List<String> ran = new ArrayList<>();
        MainThreadExecutor.runOrPost(() -> ran.add("now"));
        assertEquals(1, ran.size());
        MainThreadExecutor.post(() -> ran.add("posted"));
        MainThreadExecutor.postDelayed(() -> ran.add("delayed"), 1000);
        MainThreadExecutor.runAtFrontOfQueue(() -> ran.add("front"));
        Thread worker = new Thread(() -> MainThreadExecutor.runOrPost(() -> ran.add("from worker")));
        worker.start();
        worker.join();
        assertEquals(2, ran.size());
        ShadowLooper.idleMainLooper();
        // "front" comes before "posted" although it was queued after it.
        assertEquals("[now, front, posted, from worker]", ran.toString());
        // Advancing 1000 ms of looper time reaches the 1000 ms delay, so "delayed" becomes the
        // fifth entry.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("delayed", ran.get(4));
    }
}
