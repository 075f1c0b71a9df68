/*
 * Holds a process-wide integer app state and a listener list, backed by a
 * ForegroundActivityTracker that init registers and fills with restored activity info. setState
 * updates the state, ignores repeats and notifies each listener at once on the calling thread.
 * addListener instead replays a catch-up sequence on the UI thread, so a late listener sees a
 * progression ending at the current stage. The state starts at 1.
 */
package com.vivo.unionsdk.account.state;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.tracker.ForegroundActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityStateManager {
    private ForegroundActivityTracker activityTracker;
    private List<ActivityStateListener> listeners;
    private int state;

    /**
     * The holder's static field is built when the holder is first loaded, which gives a lazily
     * created, thread-safe single instance.
     */
    public static class InstanceHolder {
        private static final ActivityStateManager instance = new ActivityStateManager();

        public static ActivityStateManager getInstance() {
            return instance;
        }
    }

    public static ActivityStateManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private ActivityStateManager() {
        this.state = 1;
        this.listeners = new ArrayList<>();
        this.activityTracker = new ForegroundActivityTracker();
    }

    /**
     * The current activity comes from this tracker, so getCurrentActivity depends on init having
     * registered it.
     */
    public void init(Context context, SparseArray<ActivityInfo> activityInfos) {
        this.activityTracker.register(context);
        this.activityTracker.restoreActivities(activityInfos);
    }

    public Activity getCurrentActivity() {
        return this.activityTracker.getResumedActivity();
    }

    public int getState() {
        return this.state;
    }

    /**
     * A duplicate is not added again, but the replay still runs, so re-adding a listener delivers
     * the catch-up sequence a second time.
     */
    public void addListener(ActivityStateListener activityStateListener) {
        if (!this.listeners.contains(activityStateListener)) {
            this.listeners.add(activityStateListener);
        }
        dispatchStateToListener(activityStateListener);
    }

    public void removeListener(ActivityStateListener activityStateListener) {
        this.listeners.remove(activityStateListener);
    }

    // Replays every intermediate state up to the current one on the UI thread
    private void dispatchStateToListener(final ActivityStateListener activityStateListener) {
        // The state is captured now; a setState before the task runs reaches the listener directly
        // and possibly ahead of this replay. For example, state 5 replays 1, 2, 3, state 6 replays
        // 1, 2, and any other value gives just 1.
        final int currentState = this.state;
        ThreadUtils.runOnUiThread(new SafetyTask() {

            @Override
            public void doTask() {
                activityStateListener.onAppStateChanged(1);
                if (currentState == 2 || currentState == 6) {
                    activityStateListener.onAppStateChanged(2);
                }
                if (currentState == 3 || currentState == 5) {
                    activityStateListener.onAppStateChanged(2);
                    activityStateListener.onAppStateChanged(3);
                }
                if (currentState == 4) {
                    activityStateListener.onAppStateChanged(2);
                    activityStateListener.onAppStateChanged(3);
                    activityStateListener.onAppStateChanged(4);
                }
            }
        });
    }

    /**
     * Listeners are iterated over a copy, so one may add or remove listeners while being notified
     * without disturbing this loop.
     */
    public void setState(int state) {
        if (this.state == state) {
            LOG.d(StringDecryptor.decrypt2(new byte[]{}, 22), StringDecryptor.decrypt2(new byte[]{}, 65) + state);
            return;
        }
        this.state = state;
        LOG.d(StringDecoderB.decode(new byte[]{}, 136), StringDecoderB.decode(new byte[]{}, 135) + state);
        for (ActivityStateListener activityStateListener : new ArrayList<>(this.listeners)) {
            activityStateListener.onAppStateChanged(state);
        }
    }
}
