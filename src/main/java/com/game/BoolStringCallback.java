/*
 * Ties a ResultCallback to one GameActivity, held in the final field owner. The native O0O0ooO
 * receives a success flag and a string payload.
 */
package com.game;

import android.support.util.t1mnq7s;

import com.app.task.ResultCallback;

public class BoolStringCallback implements ResultCallback {

    public final GameActivity owner;

    static {
        t1mnq7s.classesInit0(188);
    }

    public BoolStringCallback(GameActivity activity) {
        owner = activity;
    }

    @Override
    public native void O0O0ooO(boolean success, String data);
}
