/*
 * Builds a float layer over the ad and turns gestures on it into ad clicks. Only a picture that
 * decodes yields a layout, so callers must check getLayout for null before adding it. On each
 * touch, the press starts a speed-up. The release measures the gesture, decides by mode whether it
 * is a hit, reports any hit and passes it to the click listener, then gives the result to the
 * interaction callback. Settings changed with the setters apply to the next gesture.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.FloatLayerInfo;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.interaction.InteractionCallback;
import com.vivo.mobilead.util.ClickReporter;

/**
 * One interactive float layer: the layer's picture (from the image cache) over the ad with a close
 * button, following the user's gesture on it. In swipe mode (1, the default) a slide of at least
 * {@link #SWIPE_DP} dp is a click on the ad; in tap mode (0) a tap is. It keeps the angle (degrees),
 * distance (px) and speed (px/ms) of the last gesture, and tells the speed-up listener when a
 * gesture starts and ends and when the layer is closed.
 */
public class MotionTracker {
    static final int SWIPE_DP = 60;
    /**
     * In tap mode, a release up to 8 dp from its press still counts as a tap, so slight finger
     * drift keeps the click.
     */
    static final int TAP_SLOP_DP = 8;

    private final Context context;
    private final AdWidgetClickListener clickListener;
    private final InteractionCallback interactionCallback;
    private RelativeLayout layout;
    private SpeedupListener speedupListener;
    private int mode = 1;
    private boolean audioEnabled;
    private float downX;
    private float downY;
    private long downTime;
    private double angle;
    private double distance;
    private double speed;

    public MotionTracker(Context context, AdModel adModel, int orientation, AdWidgetClickListener clickListener,
                         FloatLayerInfo layerInfo, InteractionCallback interactionCallback) {
        this.context = context;
        this.clickListener = clickListener;
        this.interactionCallback = interactionCallback;
        Bitmap picture = null;
        // A missing file name, an empty cache path or a file that BitmapFactory cannot decode
        // leaves the picture null, and then no layout is built.
        if (layerInfo != null && !TextUtils.isEmpty(layerInfo.getFileName())) {
            String path = ImageCache.getInstance().buildSecondaryPath(context, layerInfo.getFileName());
            if (!TextUtils.isEmpty(path)) {
                picture = BitmapFactory.decodeFile(path);
            }
        }
        if (picture != null) {
            layout = buildLayout(picture);
        }
    }

    private RelativeLayout buildLayout(Bitmap picture) {
        RelativeLayout root = new RelativeLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(picture);
        root.addView(image, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        close.setGravity(Gravity.CENTER);
        // The close box is a 32 dp square pinned to the top right over the picture; as a clickable
        // view it takes its own touches, so they do not reach the root's gesture handling.
        int size = dp(32);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(size, size);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        root.addView(close, closeParams);
        // Closing only notifies the speed-up listener; the layer stays on screen until the host
        // calls destroy.
        close.setOnClickListener(v -> {
            if (speedupListener != null) {
                speedupListener.onClosed();
            }
        });
        root.setOnTouchListener((v, event) -> onTouch(v, event));
        return root;
    }

    private boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downTime = SystemClock.uptimeMillis();
                if (speedupListener != null) {
                    speedupListener.onSpeedupStart(view);
                }
                // Claiming the down event is what makes the later move and up events arrive here.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                distance = Math.hypot(dx, dy);
                // Y is negated because screen y grows downward, so 0° points right and 90° points
                // up: a finger moving 200 px straight up gives dx 0, dy -200, and atan2(200, 0) =
                // 90°.
                angle = Math.toDegrees(Math.atan2(-dy, dx));
                // A floor of 1 ms keeps the division finite; 300 px over 150 ms gives 2 px/ms.
                long time = Math.max(1, SystemClock.uptimeMillis() - downTime);
                speed = distance / time;
                if (speedupListener != null) {
                    speedupListener.onSpeedupEnd(view);
                }
                // On a screen of density 2.0, a tap must end within 16 px of the press and a swipe
                // must reach 120 px; any mode other than 0 is judged as a swipe.
                boolean hit = mode == 0 ? distance <= dp(TAP_SLOP_DP) : distance >= dp(SWIPE_DP);
                if (hit) {
                    onHit(view, event);
                }
                // Every release reaches the callback, hit or not; a cancelled gesture does not.
                if (interactionCallback != null) {
                    interactionCallback.onInteractionResult(hit);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (speedupListener != null) {
                    speedupListener.onSpeedupEnd(view);
                }
                return true;
            default:
                return true;
        }
    }

    private void onHit(View view, MotionEvent event) {
        if (audioEnabled) {
            view.playSoundEffect(SoundEffectConstants.CLICK);
        }
        // The click carries the release point on screen and within the view, with source CLICK in
        // tap mode and GESTURE otherwise.
        AdClickInfo clickInfo = AdClickInfo.create((int) event.getRawX(), (int) event.getRawY(), (int) event.getX(),
                (int) event.getY(), true, mode == 0 ? ClickSource.CLICK : ClickSource.GESTURE);
        ClickReporter.report(view, clickInfo);
        if (clickListener != null) {
            clickListener.onAdClick(view, clickInfo);
        }
    }

    private int dp(float value) {
        // Converts through the display metrics and truncates, so 60 dp at density 2.625 gives 157
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** The layer's view; null when its picture is not in the cache. */
    public RelativeLayout getLayout() {
        return layout;
    }

    public void setSpeedupListener(SpeedupListener listener) {
        this.speedupListener = listener;
    }

    /** 0: a tap is a click; 1: a swipe is. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setAudioEnabled(boolean enabled) {
        this.audioEnabled = enabled;
    }

    public double getAngle() {
        return angle;
    }

    public double getDistance() {
        return distance;
    }

    public double getSpeed() {
        return speed;
    }

    /** Takes the layer off the screen. */
    public void destroy() {
        // The layer is removed only when it is attached to a view group; afterwards getLayout
        // returns null and close clicks no longer reach the old listener.
        if (layout != null && layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        layout = null;
        speedupListener = null;
    }
}
