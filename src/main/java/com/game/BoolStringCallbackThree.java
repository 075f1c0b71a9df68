/*
 * A ResultCallback bound at construction to one GameActivity. Its result method, O0O0ooO, is
 * native and receives a boolean and a String.
 */
package com.game;

import android.support.util.t1mnq7s;

import com.app.task.ResultCallback;

public class BoolStringCallbackThree implements ResultCallback {

    public final GameActivity owner;

    static {
        t1mnq7s.classesInit0(54);
    }

    public BoolStringCallbackThree(GameActivity activity) {
        owner = activity;
    }

    @Override
    public native void O0O0ooO(boolean success, String data);
}
