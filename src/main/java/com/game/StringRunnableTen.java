/*
 * Carries a String and the owning GameActivity in final fields for the native run() to act on.
 */
package com.game;

import android.support.util.t1mnq7s;

public class StringRunnableTen implements Runnable {

    public final GameActivity owner;
    public final String text;

    static {
        t1mnq7s.classesInit0(60);
    }

    public StringRunnableTen(GameActivity activity, String value) {
        owner = activity;
        text = value;
    }

    @Override
    public native void run();
}
