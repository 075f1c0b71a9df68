package com.ads.sdk.template.views;

import android.support.util.t1mnq7s;

public class RunnableTask implements Runnable {
    public final DualAdLayout owner;

    static {
        // Sets up the native methods of this class.
        t1mnq7s.classes2Init0(203);
    }

    public RunnableTask(DualAdLayout owner) {
        this.owner = owner;
    }

    @Override
    public native void run();
}
