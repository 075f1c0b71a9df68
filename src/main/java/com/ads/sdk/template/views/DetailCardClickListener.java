/*
 * Click listener bound to one DetailCardView through a final field set in the constructor. The
 * class is final and its onClick is native.
 */
package com.ads.sdk.template.views;

import android.support.util.t1mnq7s;
import android.view.View;

public final class DetailCardClickListener implements View.OnClickListener {

    public final DetailCardView owner;

    static {
        t1mnq7s.classes2Init0(371);
    }

    public DetailCardClickListener(DetailCardView detailCardView) {
        owner = detailCardView;
    }

    @Override
    public final native void onClick(View v);
}
