/*
 * A Runnable carrying one String and its GameActivity. The work lives in the native run(), which
 * reads text and owner.
 */
package com.game;

import android.support.util.t1mnq7s;

public class StringRunnableFive implements Runnable {

    public final GameActivity owner;
    public final String text;

    static {
        t1mnq7s.classesInit0(164);
    }

    public StringRunnableFive(GameActivity activity, String value) {
        owner = activity;
        text = value;
    }

    @Override
    public native void run();
}
