/*
 * Hands a GameActivity and a raw HashMap to the native run(). The map is kept by reference, not
 * copied.
 */
package com.game;

import android.support.util.t1mnq7s;

import java.util.HashMap;

public class MapRunnable implements Runnable {

    public final GameActivity owner;
    public final HashMap map;

    static {
        t1mnq7s.classesInit0(145);
    }

    public MapRunnable(GameActivity activity, HashMap params) {
        owner = activity;
        map = params;
    }

    @Override
    public native void run();
}
