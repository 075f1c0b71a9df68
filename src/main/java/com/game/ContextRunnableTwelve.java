/*
 * A GameActivity captured in owner is the whole state handed to the native run() when this task
 * executes.
 */
package com.game;

import android.support.util.t1mnq7s;

public class ContextRunnableTwelve implements Runnable {

    public final GameActivity owner;

    static {
        t1mnq7s.classesInit0(46);
    }

    public ContextRunnableTwelve(GameActivity activity) {
        owner = activity;
    }

    @Override
    public native void run();
}
