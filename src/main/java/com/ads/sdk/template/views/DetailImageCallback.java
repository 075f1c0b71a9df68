/*
 * Image-cache listener that carries a DetailCardView, an AdContainerView and an ImageView, so all
 * three are at hand in its two native callbacks. One callback receives two strings, and the other
 * receives a string and a Bitmap.
 */
package com.ads.sdk.template.views;

import android.graphics.Bitmap;
import android.support.util.t1mnq7s;
import android.widget.ImageView;

import com.widget.AdContainerView;

import app.imagecache.ImageCache;

public class DetailImageCallback implements ImageCache.ImageListener {
    public final DetailCardView card;
    public final AdContainerView container;
    public final ImageView imageView;

    static {
        // Sets up the native methods of this class.
        t1mnq7s.classes2Init0(490);
    }

    /**
     * All three fields are final, so one callback stays tied to one card, container and ImageView
     * for its whole life.
     */
    public DetailImageCallback(DetailCardView card, AdContainerView container, ImageView imageView) {
        this.card = card;
        this.container = container;
        this.imageView = imageView;
    }

    @Override
    public native void O0O0ooO(String s, String s2);

    @Override
    public native void ooooO0O(String s, Bitmap bitmap);
}
