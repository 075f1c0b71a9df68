/*
 * TemplateAdView subclass whose overrides, including the ones that take a View and a Bitmap, are
 * all native methods. The Java side only declares the view references those methods can use, and
 * it logs the AdConfig when an instance is constructed.
 */
package com.ads.sdk.template.views;

import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.util.t1mnq7s;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.sdk.ads.view.TemplateAdView;
import com.ads.sdk.template.AdConfig;

import app.core3.NativeLog;

public class BasicTemplateAdView extends TemplateAdView {
    /**
     * None of these view fields is assigned by the constructor, so each starts out null.
     */
    public View rootView;
    public FrameLayout adContainer;
    public LinearLayout actionBar;
    public TextView titleView;
    public FrameLayout imageContainer;

    static {
        // Sets up the native methods of this class.
        t1mnq7s.classes2Init0(112);
    }

    public BasicTemplateAdView(@NonNull Context context, AdConfig adConfig) {
        super(context, adConfig);
        // The config is appended by string concatenation, so a null AdConfig is logged as "null"
        // instead of throwing.
        NativeLog.log(StringDecoderB.decode(new byte[]{}, 99), StringDecoderB.decode(new byte[]{}, 174) + adConfig);
    }

    @Override
    public native void ooOOoO0();

    @Override
    public native void ooOO0o0(View view);

    @Override
    public native boolean Oo0OOO();

    @Override
    public native String OOooO0O();

    @Override
    public native void o0Ooo0(Bitmap bitmap);
}
