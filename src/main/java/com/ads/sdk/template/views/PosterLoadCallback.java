/*
 * Image-cache listener for one CountdownAdView that holds the ImageView it was created for. Both
 * callbacks are native: one receives a key and a string value, and the other a key and a Bitmap.
 */
package com.ads.sdk.template.views;

import android.graphics.Bitmap;
import android.support.util.t1mnq7s;
import android.widget.ImageView;

import app.imagecache.ImageCache;

public class PosterLoadCallback implements ImageCache.ImageListener {
    public final CountdownAdView owner;
    public final ImageView imageView;

    static {
        // Sets up the native methods of this class.
        t1mnq7s.classes2Init0(617);
    }

    public PosterLoadCallback(CountdownAdView owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public native void O0O0ooO(String key, String value);

    @Override
    public native void ooooO0O(String key, Bitmap value);
}
