package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import app.util.MainThreadExecutor;

import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.unified.base.callback.LoadCallback;

/**
 * Decodes a cached image with the given sample size off the main thread and hands it to the callback on the
 * main thread.
 */
public class LoadTask implements Runnable {
    private final String url;
    private final int sampleSize;
    private final LoadCallback callback;

    public LoadTask(String url, int sampleSize, LoadCallback callback) {
        this.url = url;
        this.sampleSize = sampleSize;
        this.callback = callback;
    }

    @Override
    public void run() {
        final Bitmap bitmap = ImageCache.getInstance().decodeBitmap(url, sampleSize);
        if (callback != null) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLoaded(url, bitmap);
                }
            });
        }
    }
}
