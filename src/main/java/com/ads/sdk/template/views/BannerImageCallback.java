/*
 * Image-cache listener for one InstallPromptView. It implements ImageCache.ImageListener with two
 * native callbacks: one receives two strings, and the other receives a string and a Bitmap.
 */
package com.ads.sdk.template.views;

import android.graphics.Bitmap;
import android.support.util.t1mnq7s;

import app.imagecache.ImageCache;

public class BannerImageCallback implements ImageCache.ImageListener {
    public final InstallPromptView owner;

    static {
        // Sets up the native methods of this class.
        t1mnq7s.classes2Init0(372);
    }

    public BannerImageCallback(InstallPromptView owner) {
        this.owner = owner;
    }

    @Override
    public native void O0O0ooO(String s, String s2);

    @Override
    public native void ooooO0O(String s, Bitmap bitmap);
}
