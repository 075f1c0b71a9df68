/*
 * Holds a GameActivity, three ints and six Strings for the native run().
 */
package com.game;

import android.support.util.t1mnq7s;

public class TenArgRunnableTwo implements Runnable {

    public final GameActivity owner;
    public final int number1, number2, number3;
    public final String text1, text2, text3, text4, text5, text6;

    static {
        t1mnq7s.classesInit0(77);
    }

    /**
     * The arguments run i1, i2, s1, s2, i3, s3 to s6, into number1, number2, text1, text2,
     * number3, text3 to text6. This is MixedNineRunnable's order with one more String.
     */
    public TenArgRunnableTwo(
            GameActivity activity,
            int i1, int i2, String s1,
            String s2, int i3, String s3, String s4, String s5, String s6) {
        owner = activity;
        number1 = i1;
        number2 = i2;
        text1 = s1;
        text2 = s2;
        number3 = i3;
        text3 = s3;
        text4 = s4;
        text5 = s5;
        text6 = s6;
    }

    @Override
    public native void run();
}
