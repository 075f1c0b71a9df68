/*
 * Binds one GameActivity to a Runnable whose native run() takes no input other than owner.
 */
package com.game;

import android.support.util.t1mnq7s;

public class ContextRunnableSix implements Runnable {

    public final GameActivity owner;

    static {
        t1mnq7s.classesInit0(179);
    }

    public ContextRunnableSix(GameActivity activity) {
        owner = activity;
    }

    @Override
    public native void run();
}
