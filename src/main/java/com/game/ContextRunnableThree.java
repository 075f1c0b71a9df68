/*
 * A deferred native action on one GameActivity: the constructor fixes owner, and run() executes
 * natively later.
 */
package com.game;

import android.support.util.t1mnq7s;

public class ContextRunnableThree implements Runnable {

    public final GameActivity owner;

    static {
        t1mnq7s.classesInit0(17);
    }

    public ContextRunnableThree(GameActivity activity) {
        owner = activity;
    }

    @Override
    public native void run();
}
