package com.vivo.unionsdk;

import android.content.Context;
import android.os.SystemClock;

import com.vivo.unionsdk.utils.LOG;

/**
 * Follows one play session of the host game for the SDK: launched, the launch phase ended once the game's own
 * screen came to the front ({@link #onBackground()}), the time the game's screen spent in front (from
 * {@link #onPaused()}, when the SDK's side goes to the back, to {@link #onResumed()}), and the session's end.
 */
public class ActivityLifecycleHelper {
    private static final String TAG = "ActivityLifecycleHelper";

    private final Context context;
    private boolean running;
    private long frontSince;
    private long playMillis;

    public ActivityLifecycleHelper(Context context, int appType) {
        this.context = context;
    }

    /** True while the launch phase lasts. */
    public boolean isRunning() {
        return running;
    }

    public void onLaunched() {
        running = true;
        playMillis = 0;
        frontSince = 0;
    }

    public void onBackground() {
        running = false;
    }

    public void onPaused() {
        if (frontSince == 0) {
            frontSince = SystemClock.elapsedRealtime();
        }
    }

    public void onResumed() {
        if (frontSince != 0) {
            playMillis += SystemClock.elapsedRealtime() - frontSince;
            frontSince = 0;
        }
    }

    public void onStopped() {
        onResumed();
        LOG.i(TAG, context.getPackageName() + " session ended, played " + playMillis / 1000 + "s");
        playMillis = 0;
    }
}
