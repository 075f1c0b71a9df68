/*
 * TemplateAdView subclass that holds a CountDownTimer, a status TextView, a button row and a
 * finished flag. Every override and helper is native. Two static accessors let other classes read
 * the status text and the session field inherited from TemplateAdView.
 */
package com.ads.sdk.template.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.support.util.t1mnq7s;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ui.AnimatedStatusView;
import com.app.sdk.ads.view.TemplateAdView;
import com.ads.sdk.template.AdConfig;
import com.ads.agent.AdSession;
import com.ads.agent.AdViewHost;
import com.widget.AdContainerView;

public class CountdownAdView extends TemplateAdView {
    /**
     * The constructor assigns none of these fields, so the views and the timer start null and
     * finished starts false.
     */
    public AdContainerView adItem2;
    public TextView statusText;
    public boolean finished;
    public ViewGroup container;
    public CountDownTimer countdownTimer;
    public LinearLayout buttonRow;

    static {
        // Sets up the native methods of this class.
        t1mnq7s.classes2Init0(129);
    }

    public CountdownAdView(Context context, AdConfig adConfig) {
        super(context, adConfig);
    }

    /**
     * Gives code outside this class read access to statusText. It returns null until statusText
     * has been assigned.
     */
    public static TextView getStatusText(CountdownAdView view) {
        return view.statusText;
    }

    /**
     * Returns the inherited session field, which this class never assigns itself.
     */
    public static AdSession getSession(CountdownAdView view) {
        return view.session;
    }

    @Override
    public native void ooOOoO0();

    @Override
    public native void ooOO0o0(View view);

    @Override
    public native boolean Oo0OOO();

    @Override
    public native void Ooo0o0(AdViewHost item, String url);

    @Override
    public native String OOooO0O();

    @Override
    public native void o0Ooo0(Bitmap bitmap);

    @Override
    public native void O0O0ooO();

    public final native void ooooOO0(AnimatedStatusView item);

    public final native void oO0oooo(AdContainerView item, Bitmap bitmap);

    public final native void oOOO0O();

}
