/*
 * Stores the activity in owner and the given String in text, both final, before the native run()
 * executes.
 */
package com.game;

import android.support.util.t1mnq7s;

public class StringRunnableFour implements Runnable {

    public final GameActivity owner;
    public final String text;

    static {
        t1mnq7s.classesInit0(43);
    }

    public StringRunnableFour(GameActivity activity, String value) {
        owner = activity;
        text = value;
    }

    @Override
    public native void run();
}
