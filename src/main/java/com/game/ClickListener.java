/*
 * Android calls onClick on the main thread with the clicked View. The handler is native and
 * reaches the activity through owner.
 */
package com.game;

import android.support.util.t1mnq7s;
import android.view.View;

public class ClickListener implements View.OnClickListener {

    public final GameActivity owner;

    static {
        t1mnq7s.classesInit0(181);
    }

    public ClickListener(GameActivity activity) {
        owner = activity;
    }

    @Override
    public native void onClick(View view);
}
