package com.vivo.mobilead.unified.base.view.floatlayer;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.ending.player.PlaybackController;

/**
 * The float layer's one-second tick: while not paused it counts the seconds shown and, on the main
 * thread, asks the float layer view for the layer due at that second over the target view (type 1
 * for an image, 2 for a video) and puts it on screen.
 */
public class ScheduleTask implements Runnable {
    static final int TYPE_IMAGE = 1;
    static final int TYPE_VIDEO = 2;

    private final FloatLayerView floatLayerView;
    private final View targetView;
    private final boolean isImage;

    public ScheduleTask(FloatLayerView floatLayerView, View targetView, boolean isImage, PlaybackController controller) {
        this.floatLayerView = floatLayerView;
        this.targetView = targetView;
        this.isImage = isImage;
    }

    @Override
    public void run() {
        if (FloatLayerView.isTimerPaused(floatLayerView)) {
            return;
        }
        final long second = FloatLayerView.getAndIncrementCounter(floatLayerView);
        Handler handler = FloatLayerView.getMainHandler(floatLayerView);
        if (handler == null) {
            return;
        }
        handler.post(() -> {
            View layer = floatLayerView.obtainLayer(second, isImage ? TYPE_IMAGE : TYPE_VIDEO, targetView, isImage);
            if (layer != null && layer.getParent() == null) {
                floatLayerView.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }
}
