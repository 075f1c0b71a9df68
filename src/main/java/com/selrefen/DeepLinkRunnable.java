package com.selrefen;

import android.support.util.t1mnq7s;

public class DeepLinkRunnable implements Runnable {

    public final DeepLinkActivity activity;

    static {
        t1mnq7s.classes2Init0(436);
    }

    public DeepLinkRunnable(DeepLinkActivity incomingActivity) {
        activity = incomingActivity;
    }

    @Override
    native public void run();
}
