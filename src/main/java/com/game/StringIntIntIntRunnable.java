/*
 * Holds a GameActivity, one String and three ints in final fields for the native run().
 */
package com.game;

import android.support.util.t1mnq7s;

public class StringIntIntIntRunnable implements Runnable {

    public final GameActivity owner;
    public final int number1, number2, number3;
    public final String text;

    static {
        t1mnq7s.classesInit0(26);
    }

    /**
     * textValue comes first here, unlike IntIntIntStringRunnable, where the String is the last
     * argument.
     */
    public StringIntIntIntRunnable(GameActivity activity, String textValue, int firstNumber, int secondNumber, int thirdNumber) {
        owner = activity;
        text = textValue;
        number1 = firstNumber;
        number2 = secondNumber;
        number3 = thirdNumber;
    }

    @Override
    public native void run();
}
