package com.vivo.mobilead.unified.base.view;

import android.content.Context;

/** Shows the light interactive component's text as a tip over the reward ad, until hidden. */
public class ComponentHost extends TipToast {
    public ComponentHost(Context context) {
        super(context);
    }

    public void hide() {
        dismiss();
    }
}
