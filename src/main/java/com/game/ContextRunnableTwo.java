/*
 * The constructor stores the activity in the final field owner. run() is native and takes no other
 * input.
 */
package com.game;

import android.support.util.t1mnq7s;

public class ContextRunnableTwo implements Runnable {

    public final GameActivity owner;

    static {
        t1mnq7s.classesInit0(78);
    }

    public ContextRunnableTwo(GameActivity activity) {
        owner = activity;
    }

    @Override
    public native void run();
}
