/*
 * Holds a GameActivity with one String captured at construction, which the native run() uses later
 * when executed.
 */
package com.game;

import android.support.util.t1mnq7s;

public class StringRunnableThree implements Runnable {

    public final GameActivity owner;
    public final String text;

    static {
        t1mnq7s.classesInit0(94);
    }

    public StringRunnableThree(GameActivity activity, String value) {
        owner = activity;
        text = value;
    }

    @Override
    public native void run();
}
