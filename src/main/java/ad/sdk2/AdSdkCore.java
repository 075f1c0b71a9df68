package ad.sdk2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.util.ActivityTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Core of the SDK: holds the application context and follows the app's activities, so that SDK
 * screens can find the activity in front ({@link #getCurrentActivity()}, the last resumed one) and
 * the top of the activity stack ({@link #getTopActivity()}, the last created one still alive).
 */
public class AdSdkCore {

    private static final AdSdkCore INSTANCE = new AdSdkCore();

    private Context context;
    private WeakReference<Activity> currentActivity;
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            push(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            remove(activity);
            if (currentActivity != null && currentActivity.get() == activity) {
                currentActivity = null;
            }
        }
    };

    private AdSdkCore() {
    }

    /** Receives a response of the SDK's server with the reader of its flag bits. */
    public interface ResponseCallback {
        void O0O0ooO(ResponseData data, BitExtractor extractor);
    }

    public static AdSdkCore getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context and starts following the activities; an activity handed in is
     * taken as the one in front.
     */
    public synchronized void init(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app != context && app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(callbacks);
            ActivityTracker.getInstance().register((Application) app);
        }
        context = app;
        if (ctx instanceof Activity) {
            push((Activity) ctx);
            currentActivity = new WeakReference<>((Activity) ctx);
        }
    }

    public Context getContext() {
        return context;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public synchronized Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    private synchronized void push(Activity activity) {
        remove(activity);
        activities.add(new WeakReference<>(activity));
    }

    private synchronized void remove(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) {
                activities.remove(i);
            }
        }
    }
}
