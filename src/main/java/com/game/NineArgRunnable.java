/*
 * Fixes eight mixed values and a GameActivity in final fields for the native run().
 */
package com.game;

import android.support.util.t1mnq7s;

public class NineArgRunnable implements Runnable {

    public final GameActivity owner;
    public final int number1, number2;
    public final String text1, text2, text3, text4, text5, text6;

    static {
        t1mnq7s.classesInit0(96);
    }

    /**
     * Strings and ints interleave: s1, i1, s2, s3, i2, s4, s5, s6 become text1, number1, text2,
     * text3, number2, text4, text5, text6. Swapping two String arguments still compiles.
     */
    public NineArgRunnable(
            GameActivity activity,
            String s1, int i1, String s2, String s3, int i2, String s4, String s5, String s6) {
        owner = activity;
        text1 = s1;
        number1 = i1;
        text2 = s2;
        text3 = s3;
        number2 = i2;
        text4 = s4;
        text5 = s5;
        text6 = s6;
    }

    @Override
    public native void run();
}
