package com.adsdk.nat.render.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The page a native ad is rendered into; the click listener of com.brilavan holds it.
 */
public class NativeAdPage extends FrameLayout {
    public NativeAdPage(Context context) {
        super(context);
    }
}
