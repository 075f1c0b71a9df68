package com.vivo.ad.view;

import android.content.Context;

import com.vivo.mobilead.unified.base.view.AdBaseView;

/**
 * Base of an ad's clickable buttons: the ad view base with its last touch point and click listener.
 */
public class AdButtonView extends AdBaseView {
    public AdButtonView(Context context) {
        super(context);
    }
}
