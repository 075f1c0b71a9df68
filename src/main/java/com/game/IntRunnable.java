/*
 * Keeps a GameActivity and one int in final fields for the native run() to use when executed.
 */
package com.game;

import android.support.util.t1mnq7s;

public class IntRunnable implements Runnable {

    public final GameActivity owner;
    public final int number;

    static {
        t1mnq7s.classesInit0(74);
    }

    public IntRunnable(GameActivity activity, int value) {
        owner = activity;
        number = value;
    }

    @Override
    public native void run();
}
