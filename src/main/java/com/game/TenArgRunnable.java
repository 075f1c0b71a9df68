/*
 * Captures a GameActivity with two ints and seven Strings in final fields for the native run().
 */
package com.game;

import android.support.util.t1mnq7s;

public class TenArgRunnable implements Runnable {

    public final GameActivity owner;
    public final int number1, number2;
    public final String text1, text2, text3, text4, text5, text6, text7;

    static {
        t1mnq7s.classesInit0(11);
    }

    /**
     * The layout matches NineArgRunnable plus s7: s1, i1, s2, s3, i2, then s4 to s7, filling
     * text1, number1, text2, text3, number2, and text4 to text7.
     */
    public TenArgRunnable(
            GameActivity activity,
            String s1, int i1, String s2, String s3, int i2, String s4, String s5, String s6, String s7) {
        owner = activity;
        text1 = s1;
        number1 = i1;
        text2 = s2;
        text3 = s3;
        number2 = i2;
        text4 = s4;
        text5 = s5;
        text6 = s6;
        text7 = s7;
    }

    @Override
    public native void run();
}
