/*
 * Has the same one-String layout as StringRunnable, with a separate native run() reading owner and
 * text.
 */
package com.game;

import android.support.util.t1mnq7s;

public class StringRunnableSix implements Runnable {

    public final GameActivity owner;
    public final String text;

    static {
        t1mnq7s.classesInit0(154);
    }

    public StringRunnableSix(GameActivity activity, String value) {
        owner = activity;
        text = value;
    }

    @Override
    public native void run();
}
