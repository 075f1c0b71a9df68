/*
 * Pairs one int with one String, plus the owning GameActivity, as final inputs to the native
 * run(), with the int argument first.
 */
package com.game;

import android.support.util.t1mnq7s;

public class IntStringRunnable implements Runnable {

    public final GameActivity owner;
    public final int number;
    public final String text;

    static {
        t1mnq7s.classesInit0(37);
    }

    public IntStringRunnable(GameActivity activity, int numberValue, String textValue) {
        owner = activity;
        number = numberValue;
        text = textValue;
    }

    @Override
    public native void run();
}
