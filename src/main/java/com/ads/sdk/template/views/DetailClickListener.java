/*
 * Click listener bound to one DetailCardView through a final field named card. Its onClick is a
 * native method.
 */
package com.ads.sdk.template.views;

import android.support.util.t1mnq7s;
import android.view.View;

public class DetailClickListener implements View.OnClickListener {
    public final DetailCardView card;

    static {
        // Sets up the native methods of this class.
        t1mnq7s.classes2Init0(321);
    }

    public DetailClickListener(DetailCardView card) {
        this.card = card;
    }

    @Override
    public native void onClick(View view);
}
