/*
 * Fixes a GameActivity, one String and five ints in final fields so that the native run() can read
 * them later.
 */
package com.game;

import android.support.util.t1mnq7s;

public class FiveIntRunnable implements Runnable {

    public final GameActivity owner;
    public final int value1, value2, value3, value4,value5;
    public final String text;

    static {
        t1mnq7s.classesInit0(52);
    }

    /**
     * The String comes first in the arguments, then i1 to i5 fill value1 to value5.
     */
    public FiveIntRunnable(GameActivity activity, String s, int i1, int i2, int i3, int i4, int i5) {
        owner = activity;
        text = s;
        value1 = i1;
        value2 = i2;
        value3 = i3;
        value4 = i4;
        value5 = i5;
    }

    @Override
    public native void run();
}
