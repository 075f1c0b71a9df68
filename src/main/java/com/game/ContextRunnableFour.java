/*
 * A Runnable wrapped around one GameActivity, stored final in owner. All of its behaviour is in
 * the native run().
 */
package com.game;

import android.support.util.t1mnq7s;

public class ContextRunnableFour implements Runnable {

    public final GameActivity owner;

    static {
        t1mnq7s.classesInit0(21);
    }

    public ContextRunnableFour(GameActivity activity) {
        owner = activity;
    }

    @Override
    public native void run();
}
