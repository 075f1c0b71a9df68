/*
 * Like StringIntStringRunnable, but with two ints between the Strings, all final, for the native
 * run().
 */
package com.game;

import android.support.util.t1mnq7s;

public class StringIntStringRunnableTwo implements Runnable {

    public final GameActivity owner;
    public final int number1, number2;
    public final String text1, text2;

    static {
        t1mnq7s.classesInit0(65);
    }

    /**
     * The order is s1, n1, n2, s2, into text1, number1, number2, text2.
     */
    public StringIntStringRunnableTwo(GameActivity activity, String s1, int n1, int n2, String s2) {
        owner = activity;
        text1 = s1;
        number1 = n1;
        number2 = n2;
        text2 = s2;
    }

    @Override
    public native void run();
}
