package com.ads.sdk.template;

import android.view.View;

/**
 * What a template ad view is shown with; the host that creates the view supplies how a click on one
 * of its parts (privacy, permissions, introduction) is handled.
 */
public abstract class AdConfig {
    public abstract void onViewClick(ClickEvent event, View view);
}
