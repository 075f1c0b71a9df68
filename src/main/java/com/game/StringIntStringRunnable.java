/*
 * Carries a GameActivity, two Strings and an int for the native run().
 */
package com.game;

import android.support.util.t1mnq7s;

public class StringIntStringRunnable implements Runnable {

    public final GameActivity owner;
    public final int number;
    public final String text1, text2;

    static {
        t1mnq7s.classesInit0(66);
    }

    /**
     * The int sits between the Strings: s1 goes to text1, n to number, and s2 to text2.
     */
    public StringIntStringRunnable(GameActivity activity, String s1, int n, String s2) {
        owner = activity;
        text1 = s1;
        number = n;
        text2 = s2;
    }

    @Override
    public native void run();
}
