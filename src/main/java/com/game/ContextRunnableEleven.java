/*
 * An argument-free task for a GameActivity: owner is fixed at construction, and the native run()
 * uses it when executed.
 */
package com.game;

import android.support.util.t1mnq7s;

public class ContextRunnableEleven implements Runnable {

    public final GameActivity owner;

    static {
        t1mnq7s.classesInit0(170);
    }

    public ContextRunnableEleven(GameActivity activity) {
        owner = activity;
    }

    @Override
    public native void run();
}
