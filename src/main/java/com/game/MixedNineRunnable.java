/*
 * Captures a GameActivity with three ints and five Strings in final fields for the native run().
 */
package com.game;

import android.support.util.t1mnq7s;

public class MixedNineRunnable implements Runnable {

    public final GameActivity owner;
    public final int number1, number2, number3;
    public final String text1, text2, text3, text4, text5;

    static {
        t1mnq7s.classesInit0(131);
    }

    /**
     * The arguments interleave types: n1 and n2 go to number1 and number2, then s1 and s2 to text1
     * and text2, n3 to number3, and s3 to s5 to text3 to text5.
     */
    public MixedNineRunnable(GameActivity activity, int n1, int n2, String s1, String s2, int n3, String s3, String s4, String s5) {
        owner = activity;
        number1 = n1;
        number2 = n2;
        text1 = s1;
        text2 = s2;
        number3 = n3;
        text3 = s3;
        text4 = s4;
        text5 = s5;
    }

    @Override
    public native void run();
}
