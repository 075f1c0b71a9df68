package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/** What an image fetch gave: the bitmap, or the raw bytes and file of an animated image, or an error. */
public class LoadResult {
    public Bitmap bitmap;
    public byte[] bytes;
    public File file;
    public VivoAdError error;
}
