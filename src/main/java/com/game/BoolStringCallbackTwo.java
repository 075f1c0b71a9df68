/*
 * Keeps the GameActivity passed in as owner and answers ResultCallback through the native O0O0ooO,
 * which receives a boolean and a String.
 */
package com.game;

import android.support.util.t1mnq7s;

import com.app.task.ResultCallback;

public class BoolStringCallbackTwo implements ResultCallback {

    public final GameActivity owner;

    static {
        t1mnq7s.classesInit0(126);
    }

    public BoolStringCallbackTwo(GameActivity activity) {
        owner = activity;
    }

    @Override
    public native void O0O0ooO(boolean success, String data);
}
