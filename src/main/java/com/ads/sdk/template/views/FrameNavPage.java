package com.ads.sdk.template.views;

import android.content.Context;

import com.ads.sdk.template.AdConfig;
import com.app.sdk.ads.view.TemplateAdView;

/**
 * A template ad page that this package's listeners and callbacks are bound to; its steps are those of
 * {@link TemplateAdView}.
 */
public class FrameNavPage extends TemplateAdView {
    public FrameNavPage(Context context, AdConfig config) {
        super(context, config);
    }
}
