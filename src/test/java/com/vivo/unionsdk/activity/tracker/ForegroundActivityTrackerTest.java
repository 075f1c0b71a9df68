/*
 * Drives real activity lifecycles under Robolectric. It checks that activity records gathered by
 * one tracker can seed a foreground tracker that registered too late to see them. It also checks
 * that only the game's activity moves the shared state manager through its numbered states, while
 * an SDK screen shown on top does not. The test uses the same Application context throughout, and
 * each tracker is unregistered when it is done.
 */
package com.vivo.unionsdk.activity.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.account.state.ActivityStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ForegroundActivityTrackerTest {

    /** A screen of the vendor SDK: never the game's foreground activity. */
    public static class SdkScreen extends Activity {
    }

    @Test
    public void gameActivityStatesDriveTheSdkState() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityTracker collector = new ActivityTracker();
        collector.register(context);
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        // The collector is unregistered right after setup, so it holds exactly one record: the
        // game activity, whose state field reads 3.
        collector.unregister(context);
        assertEquals(1, collector.getActivityInfos().size());
        assertEquals(3, collector.getActivityInfos().valueAt(0).mState);

        ActivityStateManager states = ActivityStateManager.getInstance();
        // a process singleton: drop listeners an earlier test may have left, start from state 1
        java.lang.reflect.Field listeners = ActivityStateManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((java.util.List<?>) listeners.get(states)).clear();
        states.setState(1);
        ForegroundActivityTracker tracker = new ForegroundActivityTracker();
        tracker.register(context);
        // The foreground tracker registered after the game activity resumed, so it only learns
        // that activity from these restored records; the next assertion depends on this step.
        tracker.restoreActivities(collector.getActivityInfos());
        assertSame(game.get(), tracker.getResumedActivity());

        states.setState(2);
        // Setting 2 is expected to end at state 4 once main-looper work has run while the game
        // activity is resumed.
        ShadowLooper.idleMainLooper();
        assertEquals(4, states.getState());

        ActivityController<SdkScreen> sdk = Robolectric.buildActivity(SdkScreen.class).setup();
        // SdkScreen resuming on top must leave the game as the resumed activity.
        assertSame(game.get(), tracker.getResumedActivity());

        // Each game lifecycle step gives its own state: pause gives 5, stop gives 7, and once both
        // activities are destroyed the state reads 6.
        game.pause();
        assertEquals(5, states.getState());
        game.stop();
        assertEquals(7, states.getState());
        sdk.pause().stop().destroy();
        game.destroy();
        assertEquals(6, states.getState());
        // Unregistered so that this tracker stops reacting to activities that later tests build.
        tracker.unregister(context);
    }
}
