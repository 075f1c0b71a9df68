package app.core3;

import android.util.Log;

/**
 * The SDK's log line: a tag and a message, written to the system log.
 */
public class NativeLog {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
