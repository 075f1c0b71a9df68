/*
 * Click listener that keeps one ImageAdView in a final field set at construction, with a native
 * onClick that can reach it through owner.
 */
package com.ads.sdk.template.views;

import android.support.util.t1mnq7s;
import android.view.View;

public class ImageAdViewClickListener implements View.OnClickListener {

    public final ImageAdView owner;

    static {
        t1mnq7s.classes2Init0(38);
    }

    public ImageAdViewClickListener(ImageAdView imageAdView) {
        owner = imageAdView;
    }

    @Override
    public native void onClick(View v);
}
