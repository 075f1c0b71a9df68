/*
 * Runs on the thread it is posted to. It picks the bitmap or the file event for the callback of
 * the waiting LoadRunnable. As a SafeRunnable, an exception thrown by the callback is logged
 * instead of ending that thread.
 */
package com.vivo.mobilead.util.image.loader;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

/** Hands a cache hit of a {@link LoadRunnable} to its callback. */
class Deliver extends SafeRunnable {
    private final LoadRunnable runnable;
    private final byte[] bytes;
    private final File file;
    private final Bitmap bitmap;

    Deliver(LoadRunnable runnable, byte[] bytes, File file, Bitmap bitmap) {
        this.runnable = runnable;
        this.bytes = bytes;
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public void safelyRun() {
        // A load without a callback is dropped silently.
        if (runnable.callback == null) {
            return;
        }
        // A bitmap takes precedence. Without one, the bytes and file go to the file event, and
        // either of them may be null.
        if (bitmap != null) {
            runnable.callback.onBitmapLoaded(runnable.url, bitmap);
        } else {
            runnable.callback.onFileLoaded(runnable.url, bytes, file);
        }
    }
}
