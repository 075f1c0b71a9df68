/*
 * Holds a single String and a GameActivity, set once by the constructor, for use by the native
 * run().
 */
package com.game;

import android.support.util.t1mnq7s;

public class StringRunnableEleven implements Runnable {

    public final GameActivity owner;
    public final String text;

    static {
        t1mnq7s.classesInit0(127);
    }

    public StringRunnableEleven(GameActivity activity, String value) {
        owner = activity;
        text = value;
    }

    @Override
    public native void run();
}
