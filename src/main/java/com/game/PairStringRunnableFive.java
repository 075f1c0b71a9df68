/*
 * Captures two Strings in order alongside the owning GameActivity. The native run() reads first
 * and second when it runs.
 */
package com.game;

import android.support.util.t1mnq7s;

public class PairStringRunnableFive implements Runnable {

    public final GameActivity owner;
    public final String first, second;

    static {
        t1mnq7s.classesInit0(150);
    }

    public PairStringRunnableFive(GameActivity activity, String firstValue, String secondValue) {
        owner = activity;
        first = firstValue;
        second = secondValue;
    }

    @Override
    public native void run();
}
