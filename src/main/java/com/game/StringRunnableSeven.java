/*
 * Freezes a GameActivity and one String at construction as the whole input to the native run().
 */
package com.game;

import android.support.util.t1mnq7s;

public class StringRunnableSeven implements Runnable {

    public final GameActivity owner;
    public final String text;

    static {
        t1mnq7s.classesInit0(177);
    }

    public StringRunnableSeven(GameActivity activity, String value) {
        owner = activity;
        text = value;
    }

    @Override
    public native void run();
}
