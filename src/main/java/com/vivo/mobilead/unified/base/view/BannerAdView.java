package com.vivo.mobilead.unified.base.view;

import android.content.Context;

/** The app's facts line of a reward end card, in the side card's or the compact bottom card's layout. */
public class BannerAdView extends AppInfoBarView {
    public BannerAdView(Context context) {
        super(context);
    }

    /** The side card's layout. */
    public void refreshLayout() {
        setLandscapeStyle();
    }

    /** The compact bottom card's layout. */
    public void applyCompactLayout() {
        setPortraitStyle();
    }
}
