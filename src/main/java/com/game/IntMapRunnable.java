/*
 * Holds a GameActivity, an int and a raw HashMap for the native run().
 */
package com.game;

import android.support.util.t1mnq7s;

import java.util.HashMap;

public class IntMapRunnable implements Runnable {

    public final GameActivity owner;
    public final int number;
    public final HashMap map;

    static {
        t1mnq7s.classesInit0(143);
    }

    /**
     * params is stored by reference, so changes the caller makes before run() executes are visible
     * to run().
     */
    public IntMapRunnable(GameActivity activity, int numberValue, HashMap params) {
        owner = activity;
        number = numberValue;
        map = params;
    }

    @Override
    public native void run();
}
