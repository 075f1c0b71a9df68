package com.vivo.mobilead.unified.base.view.overlay;

import android.webkit.JavascriptInterface;

/** Tells the smart-H5 page whether it is being preloaded (1) or shown (0). */
public class PreloadHelper {
    private volatile int preload;

    public void setPreload(int preload) {
        this.preload = preload;
    }

    @JavascriptInterface
    public int getPreload() {
        return preload;
    }
}
