/*
 * Runnable that pairs a DetailCardView with a RelativeLayout. Both are fixed at construction and
 * are available to the native run method whenever the runnable is executed.
 */
package com.ads.sdk.template.views;

import android.support.util.t1mnq7s;
import android.widget.RelativeLayout;

public class DetailLayoutRunnable implements Runnable {
    public final DetailCardView card;
    public final RelativeLayout layout;

    static {
        // Sets up the native methods of this class.
        t1mnq7s.classes2Init0(626);
    }

    public DetailLayoutRunnable(DetailCardView card, RelativeLayout layout) {
        this.card = card;
        this.layout = layout;
    }

    @Override
    public native void run();
}
