/*
 * Checks that LifecycleServiceImpl passes application and activity callbacks on: after attach and
 * create, AppContext holds the application, and LifecycleManager tracks the current activity.
 * Resuming an activity makes it current, pausing another activity leaves it current, and
 * destroying the current one clears it to null.
 */
package app.lifecycle.service;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.context.AppContext;
import app.sdk.overlay.manager.LifecycleManager;

@RunWith(RobolectricTestRunner.class)
public class LifecycleServiceImplTest {

    @Test
    public void forwardsTheLifecycleToTheManager() {
        LifecycleServiceImpl service = new LifecycleServiceImpl();
        Application application = RuntimeEnvironment.getApplication();
        // Attach comes before create, as with a real application, so AppContext is set by the time
        // the assert runs.
        service.onApplicationAttachBaseContext(application, application.getBaseContext());
        service.onApplicationCreate(application);
        assertSame(application, AppContext.getInstance().getAppContext());

        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();
        service.onActivityCreate(first);
        service.onActivityResume(second);
        assertSame(second, LifecycleManager.getInstance().getCurrentActivity());
        // The activity paused here is not the current one, so the current activity stays second.
        service.onActivityPause(first);
        assertSame(second, LifecycleManager.getInstance().getCurrentActivity());
        service.onActivityDestroy(second);
        // Destroying the activity that is current leaves LifecycleManager with no current
        // activity.
        assertNull(LifecycleManager.getInstance().getCurrentActivity());
    }
}
