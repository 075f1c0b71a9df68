/*
 * Takes no arguments beyond the GameActivity in owner. Its run() has no Java body and is bound
 * natively.
 */
package com.game;

import android.support.util.t1mnq7s;

public class ContextRunnableSeven implements Runnable {

    public final GameActivity owner;

    static {
        t1mnq7s.classesInit0(69);
    }

    public ContextRunnableSeven(GameActivity activity) {
        owner = activity;
    }

    @Override
    public native void run();
}
