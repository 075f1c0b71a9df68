package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the app's activities to know the one created while the app was in the background (after it
 * had been in front, none of its activities started): its hash is {@link #getBackgroundActivityHash()}, 0 while there is none.
 * The SDK's start registers it on the application ({@link #register}).
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private int startedCount;
    private boolean wasInFront;
    private int backgroundActivityHash;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public int getBackgroundActivityHash() {
        return backgroundActivityHash;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (startedCount == 0 && wasInFront) {
            backgroundActivityHash = activity.hashCode();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        wasInFront = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity.hashCode() == backgroundActivityHash) {
            backgroundActivityHash = 0;
        }
    }
}
