/*
 * Captures a GameActivity, two ints, a String, a long and a HashMap for the native run().
 */
package com.game;

import android.support.util.t1mnq7s;

import java.util.HashMap;

public class MixedRunnable implements Runnable {

    public final GameActivity owner;
    public final long time;
    public final int number1, number2;
    public final String text;
    public final HashMap map;

    static {
        t1mnq7s.classesInit0(86);
    }

    /**
     * The argument order is n1, s, l, n2, params. The long l lands in time, and params is kept by
     * reference.
     */
    public MixedRunnable(GameActivity activity, int n1, String s, long l, int n2, HashMap params) {
        owner = activity;
        number1 = n1;
        text = s;
        time = l;
        number2 = n2;
        map = params;
    }

    @Override
    public native void run();
}
