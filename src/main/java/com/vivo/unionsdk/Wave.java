package com.vivo.unionsdk;

import android.os.SystemClock;

/** Marks the start of the SDK client in this process (once), for the timings the SDK measures from it. */
public final class Wave {
    private static long sStartTime;

    private Wave() {
    }

    public static synchronized void init() {
        if (sStartTime == 0) {
            sStartTime = SystemClock.elapsedRealtime();
        }
    }
}
