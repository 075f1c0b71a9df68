package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;

/**
 * Told of a click on an ad widget, with the click's report. The widgets call it under several names
 * and listeners override one of them: each name hands the click on to the next
 * (onAdClick, onWidgetClick, onAdWidgetClick, onClick), so the one a listener overrides is reached.
 */
public abstract class AdWidgetClickListener {

    public void onAdClick(View view, AdClickInfo clickInfo) {
        onWidgetClick(view, clickInfo);
    }

    public void onWidgetClick(View view, AdClickInfo clickInfo) {
        onAdWidgetClick(view, clickInfo);
    }

    public void onAdWidgetClick(View view, AdClickInfo clickInfo) {
        onClick(view, clickInfo);
    }

    public void onClick(View view, AdClickInfo clickInfo) {
    }
}
