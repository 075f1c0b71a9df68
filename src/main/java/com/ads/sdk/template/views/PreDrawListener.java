/*
 * Pre-draw listener holding one DualAdLayout. onPreDraw is native, and its boolean result tells
 * the view tree whether the current draw pass goes ahead.
 */
package com.ads.sdk.template.views;

import android.support.util.t1mnq7s;
import android.view.ViewTreeObserver;

public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final DualAdLayout owner;

    static {
        t1mnq7s.classes2Init0(39);
    }

    public PreDrawListener(DualAdLayout dualLayout) {
        owner = dualLayout;
    }

    @Override
    public native boolean onPreDraw();
}
