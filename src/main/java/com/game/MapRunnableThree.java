/*
 * Stores the caller's HashMap itself, not a copy, together with the GameActivity, for its native
 * run() to read later.
 */
package com.game;

import android.support.util.t1mnq7s;

import java.util.HashMap;

public class MapRunnableThree implements Runnable {

    public final GameActivity owner;
    public final HashMap map;

    static {
        t1mnq7s.classesInit0(152);
    }

    public MapRunnableThree(GameActivity activity, HashMap params) {
        owner = activity;
        map = params;
    }

    @Override
    public native void run();
}
