/*
 * Captures a GameActivity, a String and four ints in final fields for the native run().
 */
package com.game;

import android.support.util.t1mnq7s;

public class QuadIntStringRunnable implements Runnable {

    public final GameActivity owner;
    public final int value1, value2, value3, value4;
    public final String text;

    static {
        t1mnq7s.classesInit0(176);
    }

    /**
     * The String comes first in the arguments, even though the ints are declared first as fields.
     */
    public QuadIntStringRunnable(GameActivity activity, String s, int i1, int i2, int i3, int i4) {
        owner = activity;
        text = s;
        value1 = i1;
        value2 = i2;
        value3 = i3;
        value4 = i4;
    }

    @Override
    public native void run();
}
