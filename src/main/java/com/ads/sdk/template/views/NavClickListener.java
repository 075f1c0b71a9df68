/*
 * Click listener that holds one ImageDetailView in a final field set by the constructor. Its
 * onClick is native and can reach that view through owner.
 */
package com.ads.sdk.template.views;

import android.support.util.t1mnq7s;
import android.view.View;

public class NavClickListener implements View.OnClickListener {

    public final ImageDetailView owner;

    static {
        t1mnq7s.classes2Init0(577);
    }

    public NavClickListener(ImageDetailView imageDetailView) {
        owner = imageDetailView;
    }

    @Override
    public native void onClick(View v);
}
