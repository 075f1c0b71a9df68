package com.ads.sdk.template.views;

import android.content.Context;

import com.ads.sdk.template.AdConfig;
import com.app.sdk.ads.view.TemplateAdView;

/**
 * A template ad page that this package's listeners and callbacks are bound to; its steps are those of
 * {@link TemplateAdView}.
 */
public class DualAdLayout extends TemplateAdView {
    public DualAdLayout(Context context, AdConfig config) {
        super(context, config);
    }
}
