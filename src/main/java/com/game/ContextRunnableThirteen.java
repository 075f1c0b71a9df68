/*
 * A Runnable holding only the owning GameActivity. Calling run() enters native code with owner
 * already set by the constructor.
 */
package com.game;

import android.support.util.t1mnq7s;

public class ContextRunnableThirteen implements Runnable {

    public final GameActivity owner;

    static {
        t1mnq7s.classesInit0(63);
    }

    public ContextRunnableThirteen(GameActivity activity) {
        owner = activity;
    }

    @Override
    public native void run();
}
