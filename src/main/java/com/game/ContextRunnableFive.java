/*
 * Carries only the owning GameActivity. The work happens in the native run() once something
 * executes this Runnable.
 */
package com.game;

import android.support.util.t1mnq7s;

public class ContextRunnableFive implements Runnable {

    public final GameActivity owner;

    static {
        t1mnq7s.classesInit0(29);
    }

    public ContextRunnableFive(GameActivity activity) {
        owner = activity;
    }

    @Override
    public native void run();
}
