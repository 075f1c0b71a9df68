/*
 * Decides, each time obtainLayer is called, whether a float layer from the ad model's per-type
 * queues should be shown over a native image or video view. bind stores those queues, keyed by
 * view type. startTimer then runs a ScheduleTask once per second on a single-thread scheduler, and
 * static accessors expose the counter, pause flag, tracker and main handler. obtainLayer works on
 * the head of the queue for the given type: it drops entries that are not ready or not cached,
 * builds a MotionTracker layout once the start time is reached, and removes the entry after its
 * end time passes or when the layer is closed. clearCurrentType, reset and release destroy the
 * tracker and stop the scheduler.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.ending.player.PlaybackController;
import com.vivo.ad.model.AdExtraInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.FloatLayerInfo;
import com.vivo.ad.view.NativeVideoView;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.interaction.InteractionCallback;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.NumberUtils;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FloatLayerView extends FrameLayout {
    private InteractionCallback interactionCallback;
    private AdModel adModel;
    private AdWidgetClickListener callback;
    private MotionTracker motionTracker;
    private ScheduledExecutorService scheduler;
    private Handler mainHandler;
    private FloatLayerInfo floatLayerConfigInfo;
    /**
     * Set true only by reset. While it is true, obtainLayer stops the scheduler and returns null;
     * clearCurrentType and the end or close of a layer set it back to false.
     */
    private boolean paused;
    /**
     * True from the moment a layout is returned by obtainLayer until clearState runs.
     */
    private boolean layerShowing;
    /**
     * Set when the layer shown was the only one queued. onClosed and reset read it to decide
     * whether the current view is made visible again and playback resumed.
     */
    private boolean viewHidden;
    private PlaybackController controller;
    /**
     * Reset to 0 by startTimer and advanced only through getAndIncrementCounter.
     */
    private int counter;
    /**
     * Type passed to the latest obtainLayer call. Playback is paused or resumed only when this
     * equals targetType.
     */
    private int currentType;
    // type of native view that contains this float layer view.
    private int targetType = 2;
    private RelativeLayout layerContainer;
    private boolean videoEnabled;
    /**
     * True between a speedup start and its end or close. While it is set, obtainLayer returns
     * nothing.
     */
    private boolean locked;
    /**
     * Counts layouts built since startTimer and is passed to onReport and onVisibilityChanged as
     * the show index.
     */
    private int showCount;
    /**
     * Same map object returned by adModel.getFloatLayers(), so removals here also change the
     * model's queues.
     */
    private LinkedHashMap<Integer, LinkedList<FloatLayerInfo>> cachedFloatLayers;
    private FloatLayerListener listener;
    private SpeedupListener speedupListener;
    private View currentView;
    private boolean timerPaused;
    /**
     * Keeps the locked flag in step with the speedup, forwards each callback to the user listener,
     * and on close restores the current view.
     */
    private final SpeedupListener internalListener = new SpeedupListener() {
        @Override
        public void onSpeedupStart(View adView) {
            locked = true;
            if (speedupListener != null) {
                speedupListener.onSpeedupStart(adView);
            }
        }

        @Override
        public void onSpeedupEnd(View adView) {
            locked = false;
            if (speedupListener != null) {
                speedupListener.onSpeedupEnd(adView);
            }
        }

        @Override
        public void onClosed() {
            locked = false;
            if (speedupListener != null) {
                speedupListener.onClosed();
            }
            if (currentView != null) {
                // Example: if only one layer was queued when it was shown, viewHidden is true, so
                // the view becomes VISIBLE and playback resumes; otherwise the view becomes GONE
                // and playback is paused.
                currentView.setVisibility(viewHidden ? View.VISIBLE : View.GONE);
                if ((currentType == targetType) && (controller != null)) {
                    if (viewHidden) {
                        controller.resume();
                    } else {
                        controller.pause();
                    }
                }
            }
        }
    };

   public interface FloatLayerListener {

        void onTypeChanged(int type);

        void onReport(int type, int duration, String fileName);

        void onVisibilityChanged(int type, boolean visible);

        void onEvent(String eventType, String value);
    }

    public FloatLayerView(Context context, boolean fullscreen) {
        super(context);
        // Fullscreen hosts use view type 4 as the target instead of the default 2.
        if (fullscreen) {
            targetType = 4;
        }
    }

    // Accessors used by ScheduleTask.
    public static int getAndIncrementCounter(FloatLayerView view) {
        // Post-increment, so the first call after startTimer returns 0.
        return view.counter++;
    }

    public static boolean isTimerPaused(FloatLayerView view) {
        return view.timerPaused;
    }

    public static MotionTracker getMotionTracker(FloatLayerView view) {
        return view.motionTracker;
    }

    public static Handler getMainHandler(FloatLayerView view) {
        return view.mainHandler;
    }

    /**
     * The angle, distance and speed getters all return 0 when no layer is being tracked.
     */
    public double getAngle() {
        if (motionTracker != null) {
            return motionTracker.getAngle();
        }
        return 0d;
    }

    public double getDistance() {
        if (motionTracker != null) {
            return motionTracker.getDistance();
        }
        return 0d;
    }

    public double getSpeed() {
        if (motionTracker != null) {
            return motionTracker.getSpeed();
        }
        return 0d;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing window focus while on the target type discards its remaining layers and stops the
        // timer.
        if (currentType == targetType && !hasWindowFocus) {
            clearCurrentType();
        }
    }

    private void sendEvent(String eventType, String value) {
        if (listener != null) {
            listener.onEvent(eventType, value);
        }
    }

    /**
     *
     * @param currentSecond current playback position.
     * @param type current view type
     * @param view the view of target type
     * @param isImage if true, the view is not hidden while the float layer shows
     * @return float layer view if conditions are met, otherwise null
     */
    public final View obtainLayer(long currentSecond, int type, View view, boolean isImage) {
        // Stored before any early return, so onClosed, reset and stopCurrentView act on the latest
        // view even when no layer is produced.
        currentView = view;
        if (locked) {
            return null;
        }
        if (paused) {
            shutdownScheduler();
            return null;
        }
        currentType = type;
        // cachedFloatLayers is only assigned by bind when the model supplies a non-empty map; this
        // lookup relies on that having happened.
        LinkedList<FloatLayerInfo> layers = cachedFloatLayers.get(type);
        if (layers == null) {
            return null;
        }

        // Count taken before any removal; the later size > 1 check uses this entry-time value.
        int size = layers.size();
        if (layerShowing) {

            // Example: with an end time of 10 and currentSecond 11, the end event is sent, the
            // tracker is destroyed and the head entry removed. The next call then takes the
            // following entry.
            if (floatLayerConfigInfo != null && (floatLayerConfigInfo.getEndTime() < currentSecond)) {
                String fileName = floatLayerConfigInfo.getFileName();
                sendEvent(StringDecoderB.decode(new byte[]{109}, 95), fileName);
                clearState();
                layers.remove(0);
                paused = false;
            }

            // Once the queue is drained, visibility is reported, the timer is stopped and the show
            // count restarts.
            if (layers.size() == 0) {
                listener.onVisibilityChanged(showCount, viewHidden);
                shutdownScheduler();
                showCount = 0;
            }
            return null;
        } else {

            if (size <= 0) {
                if (currentType == targetType) {
                    shutdownScheduler();
                }
                return null;
            }

            // Keeps the already chosen head across calls until it is shown or dropped.
            if (floatLayerConfigInfo == null) {
                floatLayerConfigInfo = layers.get(0);
                if (floatLayerConfigInfo == null) {
                    return null;
                }
            }

            if (!floatLayerConfigInfo.isReady() || !ImageCache.getInstance().hasSecondary(floatLayerConfigInfo.getFileName())) {
                // drop the layer if it is not ready or its material is not cached.
                layers.remove(0);
                floatLayerConfigInfo = null;
                return null;
            }

            // Before the start time, nothing is returned and the entry stays queued for later
            // calls.
            if (floatLayerConfigInfo.getStartTime() <= currentSecond) {

                // With more layers queued, a video host is stopped; with just this one, viewHidden
                // marks that the view should come back on close.
                if (size > 1) {
                    stopCurrentView();
                } else {
                    viewHidden = true;
                }

                // Image hosts stay visible under the layer; other hosts are hidden and the
                // target's playback paused.
                if (view != null && !isImage) {
                    view.setVisibility(GONE);
                    if (currentType == targetType && controller != null) {
                        controller.pause();
                    }
                }

                // A new tracker is made for each shown layer; clearState destroys the previous
                // one.
                motionTracker = new MotionTracker(getContext(), adModel, DensityUtils.getOrientation(getContext()), callback, floatLayerConfigInfo, interactionCallback);
                motionTracker.setSpeedupListener(new SpeedupListener() {
                    @Override
                    public void onSpeedupStart(View adView) {
                        if (internalListener != null) {
                            internalListener.onSpeedupStart(adView);
                        }
                    }

                    @Override
                    public void onSpeedupEnd(View adView) {
                        if (internalListener != null) {
                            internalListener.onSpeedupEnd(adView);
                        }
                    }

                    @Override
                    public void onClosed() {
                        // layers is the queue captured when this layer was shown. The isEmpty
                        // guard covers it having been cleared meanwhile.
                        String fileName = floatLayerConfigInfo.getFileName();
                        sendEvent(StringDecoderB.decode(new byte[]{-73}, 134), fileName);
                        clearState();
                        if (!layers.isEmpty()) {
                            layers.remove(0);
                        }
                        paused = false;
                        if (internalListener != null) {
                            internalListener.onClosed();
                        }
                    }
                });

                if (currentType == ScheduleTask.TYPE_IMAGE && videoEnabled) {
                    motionTracker.setMode(0);
                }

                // Incremented before the layout check, so a null layout still uses up a show
                // index.
                ++showCount;
                final RelativeLayout layer = motionTracker.getLayout();
                if (layer == null) {
                    return null;
                }
                layerShowing = true;
                layerContainer = layer;
                // One-shot listener: it reports the display just before the layer's first draw,
                // then removes itself. Returning true lets that draw proceed.
                layer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        layerContainer.getViewTreeObserver().removeOnPreDrawListener(this);

                        if (listener != null && floatLayerConfigInfo != null) {
                            listener.onReport(showCount, floatLayerConfigInfo.getDuration(), floatLayerConfigInfo.getFileName());
                        }

                        return true;
                    }
                });
                return layer;
            }
            return null;
        }
    }

    private void stopCurrentView() {
        // Only NativeVideoView hosts have anything to stop; other views are left alone.
        if (currentView instanceof NativeVideoView) {
            NativeVideoView nativeVideoView = (NativeVideoView) currentView;
            nativeVideoView.stop();
        }
    }

    private void shutdownScheduler() {
        if (scheduler != null) {
            // shutdownNow also interrupts a task that is running. Nulling the field lets
            // startTimer create a fresh scheduler.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    /**
     * Starts a one-second timer that drives float layer display for the target type.
     *
     * @param controller playback controller of the target view
     * @param isImage passed on to the scheduled task
     * @param imageOrVideoView the target view of the native view that contains this action layer
     */
    public void startTimer(PlaybackController controller, boolean isImage, View imageOrVideoView) {
        if (cachedFloatLayers == null) {
            return;
        }

        LinkedList<FloatLayerInfo> layers = cachedFloatLayers.get(targetType);
        // No timer is started unless the target type has queued layers.
        if (layers == null || layers.size() <= 0) {
            return;
        }

        this.controller = controller;
        // Clears state left over from a previous run before the counters restart.
        clearCurrentType();
        counter = 0;
        showCount = 0;
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        shutdownScheduler();
        scheduler = Executors.newScheduledThreadPool(1);
        // First tick runs immediately, then one tick every second. Each tick task holds this view,
        // the host view and the controller.
        scheduler.scheduleAtFixedRate(new ScheduleTask(this, imageOrVideoView, isImage, controller), 0, 1, TimeUnit.SECONDS);
    }

    /**
     * releases the motion tracker and notifies the listener that the current layer closed.
     */
    private void clearState() {
        if (motionTracker != null) {
            motionTracker.destroy();
            motionTracker = null;
        }

        if (listener != null) {
            // Fired on every clear, even when no layer was showing.
            listener.onTypeChanged(currentType);
        }

        layerShowing = false;
        floatLayerConfigInfo = null;
    }

    /**
     * clears pending float layers of the current type and releases resources.
     */
    public void clearCurrentType() {
        paused = false;
        if (cachedFloatLayers != null) {
            LinkedList<FloatLayerInfo> layers = cachedFloatLayers.get(currentType);
            if (layers != null && layers.size() > 0) {

                // The queue is emptied first; the close event is sent only if a layer was on
                // screen.
                layers.clear();

                if (layerShowing) {
                    String fileName = floatLayerConfigInfo == null ? "" : floatLayerConfigInfo.getFileName();
                    sendEvent(StringDecoderB.decode(new byte[]{73}, 123), fileName);
                }

                release();
            }
        }
    }

    public void reportStatus() {
        if (listener != null) {
            String fileName = floatLayerConfigInfo == null ? "" : floatLayerConfigInfo.getFileName();
            listener.onEvent(StringDecryptor.decrypt2(new byte[]{}, 178), fileName);
        }
    }

    /**
     * Touches only timerPaused, which is read through isTimerPaused; the paused flag checked by
     * obtainLayer is unaffected.
     */
    public void setPaused(boolean pause) {
        timerPaused = pause;
    }

    /**
     * stops float layer display and releases resources.
     */
    public void reset() {
        showCount = 0;
        // Makes the next obtainLayer call stop the scheduler and return null until paused is
        // cleared again.
        paused = true;
        // Brings back a host view that was hidden for a single queued layer.
        if (layerShowing && viewHidden && currentView != null) {
            currentView.setVisibility(VISIBLE);
            viewHidden = false;
        }
        String fileName = floatLayerConfigInfo == null ? "" : floatLayerConfigInfo.getFileName();
        sendEvent(StringDecryptor.decrypt2(new byte[]{}, 223), fileName);
        release();
    }

    /**
     * shutdown schedule and clear state.
     */
    public void release() {
        clearState();
        shutdownScheduler();
    }

    public void bind(AdModel adModel, InteractionCallback interactionCallback, AdWidgetClickListener callback, FloatLayerListener listener) {
        this.adModel = adModel;
        AdExtraInfo adExtraInfo = adModel.getExtraInfo();
        videoEnabled = false;
        if (adExtraInfo != null) {
            // videoEnabled is true only when the parsed video setting equals 1. obtainLayer then
            // uses it to set tracker mode 0 for image hosts.
            videoEnabled = NumberUtils.toInt(adExtraInfo.getVideoSetting(), 2) == 1;
        }
        LinkedHashMap<Integer, LinkedList<FloatLayerInfo>> cachedFloatLayers = adModel.getFloatLayers();
        // A null or empty map leaves any previously bound queues in place.
        if ((cachedFloatLayers != null) && (cachedFloatLayers.size() > 0)) {
            this.cachedFloatLayers = cachedFloatLayers;
        }
        this.interactionCallback = interactionCallback;
        this.callback = callback;
        this.listener = listener;
    }

    /**
     * Applies only to the tracker that exists now; a tracker created later is not given this
     * setting here.
     */
    public void setAudioEnabled(boolean enabled) {
        if (motionTracker != null) {
            motionTracker.setAudioEnabled(enabled);
        }
    }

    /**
     * layerContainer is not cleared by clearState, so this returns the last built layout even
     * after it closed.
     */
    public RelativeLayout getCurrentFloatLayer() {
        return layerContainer;
    }

    public FloatLayerInfo getFloatLayerConfigInfo() {
        return floatLayerConfigInfo;
    }

    /**
     * users can set their own speedup listener.
     *
     * @param listener the implementation of interface {@link SpeedupListener}
     */
    public void setOnFloatLayerSpeedupListener(SpeedupListener listener) {
        this.speedupListener = listener;
    }
}
