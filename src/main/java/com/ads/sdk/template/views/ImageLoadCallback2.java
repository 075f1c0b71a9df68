/*
 * Image-cache listener for one PermissionPage that holds the AdContainerView and ImageView it was
 * created for. Both callbacks are native: one receives two strings, and the other receives a
 * string and a Bitmap.
 */
package com.ads.sdk.template.views;

import android.graphics.Bitmap;
import android.support.util.t1mnq7s;
import android.widget.ImageView;

import com.widget.AdContainerView;

import app.imagecache.ImageCache;

public class ImageLoadCallback2 implements ImageCache.ImageListener {
    public final PermissionPage holder;
    public final AdContainerView image;
    public final ImageView imageView;

    static {
        // Sets up the native methods of this class.
        t1mnq7s.classes2Init0(544);
    }

    /**
     * All fields are final, so the target ImageView cannot change after construction.
     */
    public ImageLoadCallback2(PermissionPage holder, AdContainerView image, ImageView imageView) {
        this.holder = holder;
        this.image = image;
        this.imageView = imageView;
    }

    @Override
    public native void O0O0ooO(String s, String s2);

    @Override
    public native void ooooO0O(String s, Bitmap bitmap);
}
