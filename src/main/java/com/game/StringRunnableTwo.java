/*
 * Keeps one String and the GameActivity it belongs to, set once by the constructor, for the native
 * run().
 */
package com.game;

import android.support.util.t1mnq7s;

public class StringRunnableTwo implements Runnable {

    public final GameActivity owner;
    public final String text;

    static {
        t1mnq7s.classesInit0(89);
    }

    public StringRunnableTwo(GameActivity activity, String value) {
        owner = activity;
        text = value;
    }

    @Override
    public native void run();
}
