/*
 * Stores the given GameActivity in owner so that the native run() has an activity to act on when
 * invoked.
 */
package com.game;

import android.support.util.t1mnq7s;

public class ContextRunnableNine implements Runnable {

    public final GameActivity owner;

    static {
        t1mnq7s.classesInit0(178);
    }

    public ContextRunnableNine(GameActivity activity) {
        owner = activity;
    }

    @Override
    public native void run();
}
