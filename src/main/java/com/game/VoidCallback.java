/*
 * Implements EventInfo for one GameActivity held in owner. Its no-argument O0O0ooO is native and
 * runs when that callback is invoked.
 */
package com.game;

import android.support.util.t1mnq7s;

import com.app.task.EventInfo;

public class VoidCallback implements EventInfo {

    public final GameActivity owner;

    static {
        t1mnq7s.classesInit0(165);
    }

    public VoidCallback(GameActivity activity) {
        owner = activity;
    }

    @Override
    public native void O0O0ooO();
}
