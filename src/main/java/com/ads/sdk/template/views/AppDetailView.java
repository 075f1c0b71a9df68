/*
 * Declares a template ad view for an app detail layout. It keeps the preview image, icon, layout,
 * click listener, container info and root view in private fields. View setup, preview binding,
 * validity and display are native overrides of TemplateAdView. Static accessors give other code
 * the inherited session and the stored icon bitmap, and getLogTag exposes a fixed tag.
 */
package com.ads.sdk.template.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.util.t1mnq7s;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.ads.agent.AdSession;
import com.ads.sdk.template.AdConfig;
import com.app.sdk.ads.view.TemplateAdView;
import com.widget.AdContainerView;

public class AppDetailView extends TemplateAdView {
    private static final String TAG;

    private ImageView previewView;
    private ImageView iconView;
    private RelativeLayout layout;
    private View.OnClickListener clickListener;
    private AdContainerView appInfo;
    private View rootView;
    private Bitmap iconBitmap;

    static {
        // Assigned in the static block, so getLogTag never returns null once the class is loaded.
        TAG = "yFHii";
        t1mnq7s.classes2Init0(659);
    }

    public AppDetailView(@NonNull Context context, AdConfig config) {
        super(context, config);
    }

    /**
     * getSession and sessionOf read the same inherited session field, and a null detailView throws
     * NullPointerException.
     */
    public static AdSession getSession(AppDetailView detailView) {
        return detailView.session;
    }

    public static AdSession sessionOf(AppDetailView detailView) {
        return detailView.session;
    }

    public static Bitmap getIconBitmap(AppDetailView detailView) {
        return detailView.iconBitmap;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Writes the icon bitmap that getIconBitmap later returns, then hands the same reference back
     * to the caller. Until this is called, getIconBitmap returns null, the default for an object
     * field.
     */
    public static Bitmap storeIconBitmap(AppDetailView detailView, Bitmap bitmap) {
        detailView.iconBitmap = bitmap;
        return bitmap;
    }

    @Override
    public native void setupViews();

    @Override
    public native void addContentView(View params);

    private native void applyPreview(AdContainerView info, Bitmap bitmap);

    @Override
    public native boolean isValid();

    @Override
    public native void setBitmap(Bitmap bm);

    @Override
    public native String getAdType();

    @Override
    public native void show();

    public native RelativeLayout getLayout();

}
