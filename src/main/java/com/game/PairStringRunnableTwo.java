/*
 * Keeps a GameActivity and two Strings, set once by the constructor in argument order, as input
 * for the native run().
 */
package com.game;

import android.support.util.t1mnq7s;

public class PairStringRunnableTwo implements Runnable {

    public final GameActivity owner;
    public final String first, second;

    static {
        t1mnq7s.classesInit0(51);
    }

    public PairStringRunnableTwo(GameActivity activity, String firstValue, String secondValue) {
        owner = activity;
        first = firstValue;
        second = secondValue;
    }

    @Override
    public native void run();
}
