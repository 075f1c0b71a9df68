package com.vivo.mobilead.unified.base.callback;

import android.graphics.Bitmap;

/** Receives a bitmap read from the image cache, or null when there is none. */
public interface LoadCallback {
    void onLoaded(String url, Bitmap bitmap);
}
