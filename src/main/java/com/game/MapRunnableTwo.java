/*
 * Holds a GameActivity and a HashMap reference in final fields, so changes made to that map before
 * run() executes are visible to it.
 */
package com.game;

import android.support.util.t1mnq7s;

import java.util.HashMap;

public class MapRunnableTwo implements Runnable {

    public final GameActivity owner;
    public final HashMap map;

    static {
        t1mnq7s.classesInit0(53);
    }

    public MapRunnableTwo(GameActivity activity, HashMap params) {
        owner = activity;
        map = params;
    }

    @Override
    public native void run();
}
