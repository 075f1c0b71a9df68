/*
 * Packs a GameActivity, two ints and one String into final fields, which the native run() reads
 * when this Runnable executes.
 */
package com.game;

import android.support.util.t1mnq7s;

public class IntIntStringRunnable implements Runnable {

    public final GameActivity owner;
    public final int number1, number2;
    public final String text;

    static {
        t1mnq7s.classesInit0(93);
    }

    public IntIntStringRunnable(GameActivity activity, int firstNumber, int secondNumber, String textValue) {
        owner = activity;
        number1 = firstNumber;
        number2 = secondNumber;
        text = textValue;
    }

    @Override
    public native void run();
}
