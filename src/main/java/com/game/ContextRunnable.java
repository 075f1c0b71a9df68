/*
 * A Runnable whose only state is the GameActivity in owner. Its run() is native and acts on that
 * activity when the Runnable executes.
 */
package com.game;

import android.support.util.t1mnq7s;

public class ContextRunnable implements Runnable {

    public final GameActivity owner;

    static {
        t1mnq7s.classesInit0(45);
    }

    public ContextRunnable(GameActivity activity) {
        owner = activity;
    }

    @Override
    public native void run();
}
