/*
 * Declares a template ad view for an app card. Its view setup, icon loading, title binding,
 * validity check and display are all native methods overriding TemplateAdView. The Java side holds
 * the child views, the icon bitmap and the card size as public fields. It adds static accessors
 * that read or write those fields on a given instance. The session and config these accessors
 * return are never declared here, so they are fields inherited from TemplateAdView.
 */
package com.ads.sdk.template.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.util.t1mnq7s;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ads.agent.AdSession;
import com.ads.agent.AdViewHost;
import com.ads.sdk.template.AdConfig;
import com.app.sdk.ads.view.TemplateAdView;
import com.widget.AdContainerView;

public class AppCardView extends TemplateAdView {

    public View rootView;
    public LinearLayout buttonBar;
    public TextView buttonView;
    public AdContainerView appInfo;
    public ImageView iconView;
    public Bitmap iconBitmap;
    public TextView titleView;
    public TextView descriptionView;
    public int width;
    public int height;

    static {
        // Runs once when the class is first initialized, before any constructor or static accessor
        // body executes. Each class in this package passes a different integer.
        t1mnq7s.classes2Init0(115);
    }

    public AppCardView(@NonNull Context context, @NonNull AdConfig config) {
        super(context, config);
    }

    public static ImageView getIconView(AppCardView cardView) {
        return cardView.iconView;
    }

    /**
     * getSession and sessionOf both read the same inherited session field, so either can be used.
     * A null cardView throws NullPointerException.
     */
    public static AdSession getSession(AppCardView cardView) {
        return cardView.session;
    }

    /**
     * Stores the bitmap on the card and returns the same reference, so a caller can assign and use
     * it in one expression. A null argument is stored as given.
     */
    public static Bitmap storeIconBitmap(AppCardView cardView, Bitmap bitmap) {
        cardView.iconBitmap = bitmap;
        return bitmap;
    }

    public static AdSession sessionOf(AppCardView cardView) {
        return cardView.session;
    }

    public static View rootViewOf(AppCardView cardView) {
        return cardView.rootView;
    }

    /**
     * getConfig, configOf, currentConfig and obtainConfig all read the same inherited config field
     * and are interchangeable.
     */
    public static AdConfig getConfig(AppCardView cardView) {
        return cardView.config;
    }

    public static AdConfig configOf(AppCardView cardView) {
        return cardView.config;
    }

    public static AdConfig currentConfig(AppCardView cardView) {
        return cardView.config;
    }

    public static AdConfig obtainConfig(AppCardView cardView) {
        return cardView.config;
    }

    /**
     * Delegates to the instance's native resolveString, so the result for a key comes entirely
     * from that method.
     */
    public static String resolveStringFor(AppCardView cardView, String key) {
        return cardView.resolveString(key);
    }

    @Override
    public native void setupViews();

    @Override
    public native void addContentView(View params);

    public final native void applyIcon(AdContainerView info, Bitmap bitmap);

    // === 资源加载 ===
    public final native void loadIcon();

    public final native void bindTitle(TextView view);

    public final native String resolveString(String key);

    @Override
    public native boolean isValid();

    @Override
    public native void loadItem(AdViewHost host, String adItem);

    @Override
    public native void setBitmap(Bitmap bitmap);

    @Override
    public native String getAdType();

    @Override
    public native void show();
}
