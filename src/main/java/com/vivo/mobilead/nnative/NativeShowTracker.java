package com.vivo.mobilead.nnative;

/** Counts the native ad shows of this process. */
public class NativeShowTracker {
    private static int showCount;

    public static synchronized void onShow() {
        showCount++;
    }
}
