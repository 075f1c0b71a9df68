/*
 * Runnable tied to a single DetailCardView fixed at construction. Its run method is native and
 * reaches the card through owner.
 */
package com.ads.sdk.template.views;

import android.support.util.t1mnq7s;

public class DetailCardRunnable implements Runnable {

    public final DetailCardView owner;

    static {
        t1mnq7s.classes2Init0(96);
    }

    public DetailCardRunnable(DetailCardView detailCardView) {
        owner = detailCardView;
    }

    @Override
    public native void run();
}
