/*
 * The final owner is its sole field, and the native run() reads it when the Runnable is executed.
 */
package com.game;

import android.support.util.t1mnq7s;

public class ContextRunnableTen implements Runnable {

    public final GameActivity owner;

    static {
        t1mnq7s.classesInit0(10);
    }

    public ContextRunnableTen(GameActivity activity) {
        owner = activity;
    }

    @Override
    public native void run();
}
