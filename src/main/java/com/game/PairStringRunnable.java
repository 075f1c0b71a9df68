/*
 * Keeps two Strings, first and second in argument order, with the GameActivity for the native
 * run(). Swapping the two still compiles.
 */
package com.game;

import android.support.util.t1mnq7s;

public class PairStringRunnable implements Runnable {

    public final GameActivity owner;
    public final String first, second;

    static {
        t1mnq7s.classesInit0(142);
    }

    public PairStringRunnable(GameActivity activity, String firstValue, String secondValue) {
        owner = activity;
        first = firstValue;
        second = secondValue;
    }

    @Override
    public native void run();
}
