/*
 * Captures one String with the owning GameActivity. The native run() receives no other input when
 * executed.
 */
package com.game;

import android.support.util.t1mnq7s;

public class StringRunnableEight implements Runnable {

    public final GameActivity owner;
    public final String text;

    static {
        t1mnq7s.classesInit0(102);
    }

    public StringRunnableEight(GameActivity activity, String value) {
        owner = activity;
        text = value;
    }

    @Override
    public native void run();
}
