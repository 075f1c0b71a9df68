package ad.sdk2;

import app.core3.NativeLog;

/**
 * Tracks a named user-interface event of the SDK screens.
 */
public class EventTracker {

    private static final String TAG = "EventTracker";

    public static void track(String event) {
        NativeLog.log(TAG, event);
    }
}
