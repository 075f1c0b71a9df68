package com.app.sdk.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.ads.agent.AdSession;
import com.ads.agent.AdViewHost;
import com.ads.sdk.template.AdConfig;

/**
 * Base of the template ad views: a frame that holds the template's config, the session it shows and
 * the loaded image. Its views override its steps under one of two sets of names (readable or short);
 * a caller uses the readable name, which by default passes on to the short one, so both kinds of
 * subclass are reached.
 */
public abstract class TemplateAdView extends FrameLayout {
    protected AdSession session;
    protected AdConfig config;
    protected Bitmap bitmap;

    public TemplateAdView(Context context, AdConfig config) {
        super(context);
        this.config = config;
    }

    public void setupViews() {
        ooOOoO0();
    }

    public void ooOOoO0() {
    }

    public void addContentView(View view) {
        ooOO0o0(view);
    }

    public void ooOO0o0(View view) {
    }

    public boolean isValid() {
        return Oo0OOO();
    }

    public boolean Oo0OOO() {
        return false;
    }

    public void loadItem(AdViewHost host, String item) {
        Ooo0o0(host, item);
    }

    public void Ooo0o0(AdViewHost host, String item) {
    }

    public String getAdType() {
        return OOooO0O();
    }

    public String OOooO0O() {
        return null;
    }

    public void setBitmap(Bitmap bitmap) {
        o0Ooo0(bitmap);
    }

    public void o0Ooo0(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void show() {
        O0O0ooO();
    }

    public void O0O0ooO() {
    }

    public void onClick() {
    }

    public void ooo0OO(int delay) {
    }
}
