/*
 * Has the same layout as PairStringRunnable, with owner, first and second all final and set once,
 * but its own native run() body.
 */
package com.game;

import android.support.util.t1mnq7s;

public class PairStringRunnableNine implements Runnable {

    public final GameActivity owner;
    public final String first, second;

    static {
        t1mnq7s.classesInit0(91);
    }

    public PairStringRunnableNine(GameActivity activity, String firstValue, String secondValue) {
        owner = activity;
        first = firstValue;
        second = secondValue;
    }

    @Override
    public native void run();
}
