/*
 * Keeps a map from each activity's hash code to an ActivityInfo holding that activity's latest
 * lifecycle state. The map is fed by one Application.ActivityLifecycleCallbacks instance built in
 * the constructor. register must be given a context whose application context is an Application
 * before any state is recorded, and unregister removes that same callback instance. Each forwarded
 * lifecycle event passes a numeric state to updateActivityState, which a subclass can override
 * while still calling it to keep the shared map current.
 */
package com.vivo.unionsdk.activity.tracker;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class ActivityTracker {

    /**
     * Keyed by Activity.hashCode() and protected so subclasses read and change the same entries;
     * two activities with equal hash codes would share one entry.
     */
    protected SparseArray<ActivityInfo> activityInfos = new SparseArray<>();

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public ActivityTracker() {
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                ActivityTracker.this.updateActivityState(activity, 1);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityTracker.this.updateActivityState(activity, 6);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                ActivityTracker.this.updateActivityState(activity, 4);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityTracker.this.updateActivityState(activity, 3);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                ActivityTracker.this.updateActivityState(activity, 2);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                ActivityTracker.this.updateActivityState(activity, 5);
            }
        };
    }

    public void register(Context context) {
        // The cast throws ClassCastException if getApplicationContext does not return an
        // Application.
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregister(Context context) {
        Application application = (Application) context.getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    // state: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed
    public void updateActivityState(Activity activity, int state) {
        int hash = activity.hashCode();
        LOG.d(
                StringDecryptor.decode(new byte[]{}, 181),
                StringDecryptor.decode(new byte[]{}, 196)
                        + hash
                        + StringDecoderB.decode(new byte[]{31, 63}, 51)
                        + state);

        // Destroyed (6) removes the entry, so the map holds only activities not yet destroyed; a
        // destroy for an unknown hash changes nothing.
        if (state == 6) {
            activityInfos.remove(hash);
        } else {
            // For a known hash only mState changes and the ActivityInfo created on the first event
            // is kept; for example events 1, 2, 3 for one activity leave one entry with state 3.
            if (activityInfos.get(hash) != null) {
                activityInfos.get(hash).mState = state;
            } else {
                activityInfos.put(hash, new ActivityInfo(activity, state));
            }
        }
    }

    /**
     * Returns the live map rather than a copy, so callers see later updates and can change its
     * contents.
     */
    public SparseArray<ActivityInfo> getActivityInfos() {
        return this.activityInfos;
    }
}
