/*
 * Has the same shape as BoolStringCallback: a final GameActivity in owner, and a native O0O0ooO
 * that takes the boolean outcome and the string data.
 */
package com.game;

import android.support.util.t1mnq7s;

import com.app.task.ResultCallback;

public class BoolStringCallbackFour implements ResultCallback {

    public final GameActivity owner;

    static {
        t1mnq7s.classesInit0(156);
    }

    public BoolStringCallbackFour(GameActivity activity) {
        owner = activity;
    }

    @Override
    public native void O0O0ooO(boolean success, String data);
}
