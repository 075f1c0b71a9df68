package com.vivo.ad.view;

import android.content.Context;

import com.vivo.mobilead.unified.base.view.clickable.JumpClickAdView;

/** The clickable picture of an ad (e.g. a video's cover): a click is reported and handed to the listener. */
public class AdWidgetView extends JumpClickAdView {

    public AdWidgetView(Context context) {
        super(context, 0);
    }
}
