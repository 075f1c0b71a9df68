/*
 * Freezes the activity and two Strings at construction. The native run() sees exactly the
 * references handed to the constructor, in order.
 */
package com.game;

import android.support.util.t1mnq7s;

public class PairStringRunnableSeven implements Runnable {

    public final GameActivity owner;
    public final String first, second;

    static {
        t1mnq7s.classesInit0(180);
    }

    public PairStringRunnableSeven(GameActivity activity, String firstValue, String secondValue) {
        owner = activity;
        first = firstValue;
        second = secondValue;
    }

    @Override
    public native void run();
}
