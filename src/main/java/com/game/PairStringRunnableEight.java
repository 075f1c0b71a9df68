/*
 * Holds a GameActivity and two Strings in final fields, firstValue then secondValue, read by the
 * native run() once this Runnable executes.
 */
package com.game;

import android.support.util.t1mnq7s;

public class PairStringRunnableEight implements Runnable {

    public final GameActivity owner;
    public final String first, second;

    static {
        t1mnq7s.classesInit0(41);
    }

    public PairStringRunnableEight(GameActivity activity, String firstValue, String secondValue) {
        owner = activity;
        first = firstValue;
        second = secondValue;
    }

    @Override
    public native void run();
}
