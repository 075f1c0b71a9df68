/*
 * Receives image-cache results for an AppCardView. The card, the ad container info and the target
 * ImageView are fixed in final fields at construction. Both callback methods are native and can
 * reach those three objects through the fields.
 */
package com.ads.sdk.template.views;

import android.graphics.Bitmap;
import android.support.util.t1mnq7s;
import android.widget.ImageView;

import com.widget.AdContainerView;

import app.imagecache.ImageCache;

public class AppIconLoadCallback implements ImageCache.ImageListener {

    public final AdContainerView appInfo;
    public final ImageView view;
    public final AppCardView owner;

    static {
        t1mnq7s.classes2Init0(468);
    }

    public AppIconLoadCallback(AppCardView appCardView, AdContainerView info, ImageView imageView) {
        owner = appCardView;
        appInfo = info;
        view = imageView;
    }

    @Override
    public native void onStringLoaded(String imageUrl, String result);

    @Override
    public native void onBitmapLoaded(String imageUrl, Bitmap bitmap);
}
