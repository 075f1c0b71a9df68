/*
 * Pre-draw listener bound to one DualAdLayout. onPreDraw is native, and under Android's contract
 * returning false cancels the pending draw while returning true lets it proceed.
 */
package com.ads.sdk.template.views;

import android.support.util.t1mnq7s;
import android.view.ViewTreeObserver;

public class PreDrawCallback implements ViewTreeObserver.OnPreDrawListener {

    public final DualAdLayout owner;

    static {
        // Sets up the native methods of this class.
        t1mnq7s.classes2Init0(398);
    }

    public PreDrawCallback(DualAdLayout owner) {
        this.owner = owner;
    }

    @Override
    public native boolean onPreDraw();
}
