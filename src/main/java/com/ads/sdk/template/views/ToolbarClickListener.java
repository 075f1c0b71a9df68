/*
 * Final click listener bound to one DetailCardView. The class and its native onClick are both
 * final, so neither can be overridden.
 */
package com.ads.sdk.template.views;

import android.support.util.t1mnq7s;
import android.view.View;

public final class ToolbarClickListener implements View.OnClickListener {
    public final DetailCardView owner;

    static {
        // Sets up the native methods of this class.
        t1mnq7s.classes2Init0(256);
    }

    public ToolbarClickListener(DetailCardView owner) {
        this.owner = owner;
    }

    @Override
    public final native void onClick(View v);
}
