/*
 * Checks that the manifest has exactly one launcher activity, GameActivity, in singleTask mode.
 * Loading that class must set a LifecycleOwner field and a GameLifecycle that holds the same
 * owner. A built but uncreated GameActivity must also subscribe to three event types on a fresh
 * EventBus.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import androidx.lifecycle.LifecycleOwner;

import com.app.task.GameLifecycle;
import com.app.task.Settings2;
import com.app.task.TaggedArgs;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityLaunchTest {

    /**
     * A null target reads a static field, and an instance target reads that object's own field.
     */
    private static Object read(Class<?> owner, Object target, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void launcherEntryLoadsGameActivityWithItsStaticWiring() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        ActivityInfo info = launchers.get(0).activityInfo;
        assertEquals(GameActivity.class.getName(), info.name);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);

        Class<?> cls = Class.forName(info.name);
        // Class.forName has already run the static initialisers that these two fields depend on.
        Object owner = read(cls, null, "LIFECYCLE_OWNER");
        Object lifecycle = read(cls, null, "GAME_LIFECYCLE");
        assertTrue(owner instanceof LifecycleOwner);
        // The lifecycle's private owner must be the same object as the activity's static owner.
        assertSame(owner, read(GameLifecycle.class, lifecycle, "owner"));

        // get() builds the instance without calling onCreate, so only construction and field setup
        // have run.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).get();
        // A fresh bus keeps this check apart from the default singleton bus.
        EventBus bus = EventBus.builder().build();
        bus.register(activity);
        // Registering succeeds only if the activity declares subscriber methods, and these checks
        // name the event types they take.
        assertTrue(bus.hasSubscriberForEvent(Settings2.class));
        assertTrue(bus.hasSubscriberForEvent(TaggedArgs.class));
        assertTrue(bus.hasSubscriberForEvent(String.class));
    }
}
