/*
 * Keeps a GameActivity and one String in final fields, both read by the native run() when this
 * Runnable executes.
 */
package com.game;

import android.support.util.t1mnq7s;

public class StringRunnable implements Runnable {

    public final GameActivity owner;
    public final String text;

    static {
        t1mnq7s.classesInit0(6);
    }

    public StringRunnable(GameActivity activity, String value) {
        owner = activity;
        text = value;
    }

    @Override
    public native void run();
}
