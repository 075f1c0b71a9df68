/*
 * Receives image-cache results for an InstallPromptView, in the same way AppIconLoadCallback does
 * for AppCardView. The prompt view, the ad container info and the ImageView are fixed in final
 * fields at construction. Both the string and the bitmap callbacks are native methods that can
 * reach those fields.
 */
package com.ads.sdk.template.views;

import android.graphics.Bitmap;
import android.support.util.t1mnq7s;
import android.widget.ImageView;

import com.widget.AdContainerView;

import app.imagecache.ImageCache;

public class InstallPromptIconCallback implements ImageCache.ImageListener {

    public final AdContainerView appInfo;
    public final ImageView view;
    public final InstallPromptView owner;

    static {
        t1mnq7s.classes2Init0(480);
    }

    public InstallPromptIconCallback(InstallPromptView installPromptView, AdContainerView info, ImageView imageView) {
        owner = installPromptView;
        appInfo = info;
        view = imageView;
    }

    @Override
    public native void onStringLoaded(String imageUrl, String result);

    @Override
    public native void onBitmapLoaded(String imageUrl, Bitmap bitmap);
}
