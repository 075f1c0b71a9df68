/*
 * Extends the base tracker to remember two activities: the last resumed one whose canonical class
 * name ActivityNameMatcher accepts (primary) and the last resumed one it rejects (secondary). It
 * also turns lifecycle transitions into app-wide states on the ActivityStateManager singleton.
 * updateActivityState sets its flags before calling the base method, because emptiness must be
 * read before the entry is added, then makes its setState calls in a fixed order on the updated
 * map. restoreActivities copies entries from another map and subscribes this tracker.
 * onAppStateChanged unsubscribes it on state 2 and republishes states from the tracked entries.
 */
package com.vivo.unionsdk.activity.tracker;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityNameMatcher;
import com.vivo.unionsdk.account.state.ActivityStateListener;
import com.vivo.unionsdk.account.state.ActivityStateManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

public class ForegroundActivityTracker extends ActivityTracker implements ActivityStateListener {

    /**
     * Hash of the last resumed matching activity; it is 0 until such an activity resumes or is
     * restored, and getResumedActivity tries it first.
     */
    private int primaryActivityHash;
    /**
     * Hash of the last resumed non-matching activity, used by getResumedActivity only when the
     * primary hash has no entry.
     */
    private int secondaryActivityHash;

    public void restoreActivities(SparseArray<ActivityInfo> infos) {
        for (int i = 0; i < infos.size(); i++) {
            int hash = infos.keyAt(i);
            LOG.d(
                    StringDecoderB.decode(new byte[]{}, 178),
                    StringDecryptor.decode(new byte[]{}, 219) + hash);

            // Existing entries win, so an already tracked hash keeps its own ActivityInfo; only
            // newly copied entries in state 3 can set primaryActivityHash, and with several such
            // entries the last in key order is kept.
            if (activityInfos.get(hash) == null) {
                activityInfos.put(hash, infos.valueAt(i));
                ActivityInfo info = infos.valueAt(i);
                if (info.mState == 3) {
                    primaryActivityHash = hash;
                }
            }
        }

        // The listener is added after all entries are copied, even when nothing was copied.
        ActivityStateManager.getInstance().addListener(this);
    }

    public Activity getResumedActivity() {
        // The primary lookup fails once that activity is destroyed and removed, which is when the
        // secondary is tried; if both are missing the result is null.
        ActivityInfo info = activityInfos.get(primaryActivityHash);
        LOG.d(
                StringDecryptor.decode(new byte[]{}, 219),
                StringDecryptor.decode(new byte[]{}, 26) + primaryActivityHash
                        + StringDecoderB.decode(new byte[]{}, 16) + info);

        if (info != null) {
            return info.mActivity;
        } else {
            info = activityInfos.get(secondaryActivityHash);
            return info != null ? info.mActivity : null;
        }
    }

    @Override
    public void updateActivityState(Activity activity, int state) {
        boolean isFirstFreeActivity = false;
        boolean isTopActivityPaused = false;
        boolean isTopActivityStop = false;

        int hash = activity.hashCode();

        // Read before super adds the entry, so true means this event arrived while nothing was
        // tracked.
        if (activityInfos.size() == 0) {
            isFirstFreeActivity = true;
        }
        // Only a resume (3) updates primary or secondary; stop (5) and pause (4) raise a flag only
        // for the current primary activity.
        if (state == 3) {
            boolean isActivityMatched = ActivityNameMatcher.matches(
                    activity.getClass().getCanonicalName());

            if (isActivityMatched) {
                LOG.d(
                        StringDecoderB.decode(new byte[]{}, 4),
                        StringDecryptor.decode(new byte[]{}, 173));
                primaryActivityHash = hash;
            } else {
                LOG.d(
                        StringDecoderB.decode(new byte[]{}, 23),
                        StringDecoderB.decode(new byte[]{}, 27));
                secondaryActivityHash = hash;
            }
        } else if (primaryActivityHash == hash && state == 5) {
            LOG.d(
                    StringDecryptor.decode(new byte[]{}, 150),
                    StringDecoderB.decode(new byte[]{}, 19));
            isTopActivityStop = true;
        } else if (primaryActivityHash == hash && state == 4) {
            LOG.d(
                    StringDecoderB.decode(new byte[]{}, 122),
                    StringDecoderB.decode(new byte[]{}, 148));
            isTopActivityPaused = true;
        }

        LOG.i(
                StringDecoderB.decode(new byte[]{}, 24),
                StringDecryptor.decode(new byte[]{}, 221)
                        + hash
                        + StringDecryptor.decode(new byte[]{}, 21)
                        + state);
        super.updateActivityState(activity, state);

        // While the manager's state is 1, the map is still updated above but nothing is published.
        if (ActivityStateManager.getInstance().getState() == 1) {
            return;
        }
        // These calls run in order, so when several apply the last setState wins; for example a
        // matching activity resuming as the first event sets 3 and then 4.
        if (isFirstFreeActivity) {
            ActivityStateManager.getInstance().setState(3);
        }
        if (isTopActivityStop) {
            ActivityStateManager.getInstance().setState(7);
        }
        if (isTopActivityPaused) {
            ActivityStateManager.getInstance().setState(5);
        } else if (state == 3 && ActivityNameMatcher.matches(
                activity.getClass().getCanonicalName())) {
            ActivityStateManager.getInstance().setState(4);
        }
        // When a destroy removes the last entry, state 6 is published last and overrides any
        // earlier call in this method.
        if (activityInfos.size() == 0) {
            ActivityStateManager.getInstance().setState(6);
        }
    }

    @Override
    public void onAppStateChanged(int state) {
        // The listener removes itself on state 2, so this runs once per subscription; it
        // republishes 3 if anything is tracked and then 4 if the primary activity is still
        // tracked.
        if (state == 2) {
            ActivityStateManager.getInstance().removeListener(this);
            if (activityInfos.size() > 0) {
                ActivityStateManager.getInstance().setState(3);
            }
            if (activityInfos.get(primaryActivityHash) != null) {
                ActivityStateManager.getInstance().setState(4);
            }
        }
    }

}
