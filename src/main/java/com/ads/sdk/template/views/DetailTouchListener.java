/*
 * Touch listener bound to one DetailCardView. onTouch is native, and under Android's contract its
 * boolean result tells the view whether the touch event was consumed.
 */
package com.ads.sdk.template.views;

import android.support.util.t1mnq7s;
import android.view.MotionEvent;
import android.view.View;

public class DetailTouchListener implements View.OnTouchListener {
    public final DetailCardView card;

    static {
        // Sets up the native methods of this class.
        t1mnq7s.classes2Init0(502);
    }

    public DetailTouchListener(DetailCardView card) {
        this.card = card;
    }

    @Override
    public native boolean onTouch(View view, MotionEvent motionEvent);
}
