/*
 * Binds one String to a GameActivity. text keeps the reference passed in, and the native run()
 * reads it.
 */
package com.game;

import android.support.util.t1mnq7s;

public class StringRunnableNine implements Runnable {

    public final GameActivity owner;
    public final String text;

    static {
        t1mnq7s.classesInit0(56);
    }

    public StringRunnableNine(GameActivity activity, String value) {
        owner = activity;
        text = value;
    }

    @Override
    public native void run();
}
