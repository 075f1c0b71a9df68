/*
 * Click listener bound to one ImageAdPage through a final field. Its onClick is a native method.
 */
package com.ads.sdk.template.views;

import android.support.util.t1mnq7s;
import android.view.View;

public class ClickHandler implements View.OnClickListener {
    public final ImageAdPage owner;

    static {
        // Sets up the native methods of this class.
        t1mnq7s.classes2Init0(217);
    }

    public ClickHandler(ImageAdPage owner) {
        this.owner = owner;
    }

    @Override
    public native void onClick(View view);
}
