package com.vivo.ad.ui.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * The mute switch of an ad's video: an image its owner sets to the muted or the sound icon.
 */
public class MuteView extends ImageView {
    public MuteView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
