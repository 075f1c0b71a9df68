package app.sdk.overlay.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

import app.core3.SystemInfo;

/**
 * Follows the application and its activities for the overlays: it hands the application to the SDK
 * core once created, and keeps the activity in front (created or resumed, until paused or
 * destroyed).
 */
public class LifecycleManager {

    private static final LifecycleManager INSTANCE = new LifecycleManager();

    private Application application;
    private WeakReference<Activity> currentActivity;

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    /** Hands the application, once known, to the SDK core. */
    public void init() {
        if (application != null) {
            SystemInfo.init(application);
        }
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        init();
    }

    public void activityOnCreate(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void activityOnResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void activityOnPause(Activity activity) {
        leave(activity);
    }

    public void activityOnDestroy(Activity activity) {
        leave(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    private void leave(Activity activity) {
        if (getCurrentActivity() == activity) {
            currentActivity = null;
        }
    }
}
