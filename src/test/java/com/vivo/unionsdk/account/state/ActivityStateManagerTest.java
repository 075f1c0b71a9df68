/*
 * Checks the process-wide state manager with a listener added after the state already reached 4.
 * The listener must first be replayed states 1 through 4, then get each later change once, and get
 * nothing after it is removed.
 */
package com.vivo.unionsdk.account.state;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityStateManagerTest {

    @Test
    public void lateListener_getsStatesReplayedThenLiveChanges() {
        ActivityStateManager manager = ActivityStateManager.getInstance();
        manager.setState(4);
        final List<Integer> seen = new ArrayList<>();
        ActivityStateListener listener = seen::add;
        manager.addListener(listener);
        // The replay is only checked after main-looper work runs, so the queue is drained here
        // before any new change is made.
        ShadowLooper.idleMainLooper();
        manager.setState(5);
        // Setting 5 a second time must not add a second entry, because the expected list holds 5
        // once.
        manager.setState(5);
        manager.removeListener(listener);
        // This change comes after removal, so 6 must not show up in the list.
        manager.setState(6);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), seen);
    }
}
