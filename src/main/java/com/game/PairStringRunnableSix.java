/*
 * Holds one GameActivity and two Strings in final fields. firstValue lands in first and
 * secondValue in second, for the native run().
 */
package com.game;

import android.support.util.t1mnq7s;

public class PairStringRunnableSix implements Runnable {

    public final GameActivity owner;
    public final String first, second;

    static {
        t1mnq7s.classesInit0(0);
    }

    public PairStringRunnableSix(GameActivity activity, String firstValue, String secondValue) {
        owner = activity;
        first = firstValue;
        second = secondValue;
    }

    @Override
    public native void run();
}
