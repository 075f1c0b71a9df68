/*
 * Blurs ad images on a new background thread per call and returns the result on the main thread.
 * The blur scales the image, then runs a horizontal and a vertical box pass, averaging a square
 * window around each pixel; centerCrop separately scales a bitmap to cover a target size, keeping
 * its middle.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/** Blurs ad images off the main thread (a box blur over a scaled copy), and crops them to a size. */
public class BitmapBlurUtil {

    /** Told on the main thread of the blurred image, or that blurring failed. */
    public interface BlurCallback {
        void onBlurred(Bitmap bitmap);

        void onFailed();
    }

    /** Blurs a copy of the bitmap, scaled by {@code scale}, with the radius in px. */
    public static void blur(final Bitmap bitmap, final float scale, final int radius, final BlurCallback callback) {
        // Bound to the main looper, so either callback runs there whatever thread calls blur.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap result = null;
                // A runtime failure or running out of memory leaves result null, which the posted
                // runnable turns into onFailed.
                try {
                    result = blurNow(bitmap, scale, radius);
                } catch (RuntimeException | OutOfMemoryError e) {
                    LogUtil.e("BitmapBlurUtil", "blur failed", e);
                }
                final Bitmap blurred = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (blurred != null) {
                            callback.onBlurred(blurred);
                        } else {
                            callback.onFailed();
                        }
                    }
                });
            }
        }).start();
    }

    static Bitmap blurNow(Bitmap source, float scale, int radius) {
        // Each side is at least 1 px: 101x50 at scale 0.1 becomes 10x5.
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        // A mutable ARGB_8888 copy, so setPixels may write to it and the pixels are packed ARGB
        // ints.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        // The horizontal pass writes into out, the vertical one back into pixels, which setPixels
        // then stores.
        boxPass(pixels, out, w, h, radius, true);
        boxPass(out, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clamped to the line, so edge pixels average fewer samples: with
                // r=2, i=0 spans k=0..2 and n=3. The radius must be 0 or more.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int v = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) {
                    out[line * w + i] = v;
                } else {
                    out[i * w + line] = v;
                }
            }
        }
    }

    /** The middle of the bitmap scaled to cover width x height. */
    public static Bitmap centerCrop(Bitmap source, int width, int height) {
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        // The larger ratio makes the image cover both sides: 200x100 into 100x100 gives scale 1, a
        // 100x100 crop at x=50, y=0, then scaling to 100x100.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        int sw = Math.round(width / scale);
        int sh = Math.round(height / scale);
        int x = Math.max(0, (source.getWidth() - sw) / 2);
        int y = Math.max(0, (source.getHeight() - sh) / 2);
        Bitmap cropped = Bitmap.createBitmap(source, x, y, Math.min(sw, source.getWidth()), Math.min(sh, source.getHeight()));
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }
}
