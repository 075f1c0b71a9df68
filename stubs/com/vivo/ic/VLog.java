package com.vivo.ic;

import android.util.Log;

/**
 * Stand-in for the log helper of the bundled common library {@code com.vivo.ic}, which the app links but whose
 * files are not here: it writes to {@link android.util.Log}.
 */
public final class VLog {
    private VLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
