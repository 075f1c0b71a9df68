/*
 * Holds just a GameActivity reference in owner for its native run(), which executes wherever this
 * Runnable is posted.
 */
package com.game;

import android.support.util.t1mnq7s;

public class ContextRunnableEight implements Runnable {

    public final GameActivity owner;

    static {
        t1mnq7s.classesInit0(42);
    }

    public ContextRunnableEight(GameActivity activity) {
        owner = activity;
    }

    @Override
    public native void run();
}
