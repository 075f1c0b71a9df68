package com.vivo.mobilead.util.image.loader.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * What the image loader reports on the main thread for one URL: a decoded bitmap, or the bytes and cache file
 * of a gif, or the error. The loader calls the first name of each event; the ad views override one of several
 * names for it, and each name hands the event on to the next, so the one a caller overrides is reached.
 */
public abstract class ImageLoadCallback {

    public void onBitmapLoaded(String url, Bitmap bitmap) {
        onSuccess(url, bitmap);
    }

    public void onSuccess(String url, Bitmap bitmap) {
        onLoaded(url, bitmap);
    }

    public void onLoaded(String url, Bitmap bitmap) {
    }

    public void onFileLoaded(String url, byte[] bytes, File file) {
        onGifLoaded(url, bytes, file);
    }

    public void onGifLoaded(String url, byte[] bytes, File file) {
        onSuccess(url, bytes, file);
    }

    public void onSuccess(String url, byte[] bytes, File file) {
        onLoaded(url, bytes, file);
    }

    public void onLoaded(String url, byte[] bytes, File file) {
    }

    public void onError(VivoAdError error) {
        onFail(error);
    }

    public void onFail(VivoAdError error) {
        onLoadFailed(error);
    }

    public void onLoadFailed(VivoAdError error) {
    }
}
