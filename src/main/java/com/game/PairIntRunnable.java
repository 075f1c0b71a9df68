/*
 * Stores a GameActivity and two ints, value1 then value2 in argument order, for the native run()
 * to read when executed.
 */
package com.game;

import android.support.util.t1mnq7s;

public class PairIntRunnable implements Runnable {

    public final GameActivity owner;
    public final int value1, value2;

    static {
        t1mnq7s.classesInit0(95);
    }

    public PairIntRunnable(GameActivity activity, int firstValue, int secondValue) {
        owner = activity;
        value1 = firstValue;
        value2 = secondValue;
    }

    @Override
    public native void run();
}
