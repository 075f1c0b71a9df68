/*
 * Stores a GameActivity plus two String references, kept in the order passed in, as the entire
 * input to the native run().
 */
package com.game;

import android.support.util.t1mnq7s;

public class PairStringRunnableFour implements Runnable {

    public final GameActivity owner;
    public final String first, second;

    static {
        t1mnq7s.classesInit0(76);
    }

    public PairStringRunnableFour(GameActivity activity, String firstValue, String secondValue) {
        owner = activity;
        first = firstValue;
        second = secondValue;
    }

    @Override
    public native void run();
}
