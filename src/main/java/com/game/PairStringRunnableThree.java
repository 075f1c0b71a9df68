/*
 * Bundles two Strings with the GameActivity that owns them. The native run() reads first and
 * second when the Runnable executes.
 */
package com.game;

import android.support.util.t1mnq7s;

public class PairStringRunnableThree implements Runnable {

    public final GameActivity owner;
    public final String first, second;

    static {
        t1mnq7s.classesInit0(148);
    }

    public PairStringRunnableThree(GameActivity activity, String firstValue, String secondValue) {
        owner = activity;
        first = firstValue;
        second = secondValue;
    }

    @Override
    public native void run();
}
