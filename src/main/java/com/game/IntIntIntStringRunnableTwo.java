/*
 * Has the same captured shape as IntIntIntStringRunnable, three ints then a String, with a
 * separate native run() that reads them.
 */
package com.game;

import android.support.util.t1mnq7s;

public class IntIntIntStringRunnableTwo implements Runnable {

    public final GameActivity owner;
    public final int number1, number2, number3;
    public final String text;

    static {
        t1mnq7s.classesInit0(4);
    }

    /**
     * The arguments map in order: the three ints to number1 through number3, and textValue to
     * text.
     */
    public IntIntIntStringRunnableTwo(GameActivity activity, int firstNumber, int secondNumber, int thirdNumber, String textValue) {
        owner = activity;
        number1 = firstNumber;
        number2 = secondNumber;
        number3 = thirdNumber;
        text = textValue;
    }

    @Override
    public native void run();
}
