package com.tencent.libavif;

import android.graphics.Bitmap;

/**
 * Stand-in for a frame of the libavif decoder wrapper: a decoded bitmap.
 */
public class AvifImage {

    private Bitmap bitmap;

    AvifImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The frame; with {@code copy} a copy the caller may keep after {@link #destroy()}. */
    public Bitmap getBitmap(boolean copy) {
        if (bitmap == null) {
            return null;
        }
        return copy ? bitmap.copy(bitmap.getConfig(), false) : bitmap;
    }

    public void destroy() {
        bitmap = null;
    }
}
