/*
 * Binds a String and an int to a GameActivity as final inputs to the native run(). The argument
 * order is String, then int.
 */
package com.game;

import android.support.util.t1mnq7s;

public class StringIntRunnable implements Runnable {

    public final GameActivity owner;
    public final String text;
    public final int number;

    static {
        t1mnq7s.classesInit0(186);
    }

    public StringIntRunnable(GameActivity activity, String textValue, int numberValue) {
        owner = activity;
        text = textValue;
        number = numberValue;
    }

    @Override
    public native void run();
}
