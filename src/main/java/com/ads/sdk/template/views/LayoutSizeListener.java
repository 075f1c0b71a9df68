/*
 * Global-layout listener for one ImageAdPage. It takes fixed offsets, size, scale, ratio, delay
 * and threshold values at construction and keeps four mutable int fields between layout passes.
 * onGlobalLayout is native.
 */
package com.ads.sdk.template.views;

import android.support.util.t1mnq7s;
import android.view.ViewTreeObserver;

public class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ImageAdPage target;
    public final int offsetX;
    public final int offsetY;
    public final int width;
    public final int height;
    public final float scale;
    public final float ratio;
    public final int delayMs;
    public final int threshold;

    /**
     * Unlike the final parameters above, these fields can change. Android may call onGlobalLayout
     * on every layout pass, so their values carry over from one call to the next.
     */
    public int retries;
    public int stableFrames;
    public int lastWidth;
    public int lastHeight;

    static {
        // Sets up the native methods of this class.
        t1mnq7s.classes2Init0(281);
    }

    public LayoutSizeListener(ImageAdPage target,
                              int offsetX,
                              int offsetY,
                              int width,
                              int height,
                              float scale,
                              float ratio,
                              int delayMs,
                              int threshold) {
        this.target = target;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.ratio = ratio;
        this.delayMs = delayMs;
        this.threshold = threshold;
        // retries and stableFrames are set to 0 explicitly, which matches the int default.
        // lastWidth and lastHeight keep their default of 0.
        this.retries = 0;
        this.stableFrames = 0;
    }

    @Override
    public native void onGlobalLayout();
}
