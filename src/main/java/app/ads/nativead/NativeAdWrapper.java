/*
 * Decorates a native ad so its raw AdEvent stream reaches typed listeners. The constructor
 * subscribes an inner AdEventListener when the delegate is an EventSource, and each event is
 * offered to dispatchAdEvent and then dispatchVideoEvent. The ADEventListener comes from
 * setAdListener and the VideoListener from bindAdView; until they are set, their events are
 * dropped. Data, rendering and playback calls forward unchanged to the delegate.
 */
package app.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Map;

import com.widget.AdContainerView;
import adevent.AdEvent;
import adevent.AdEventHandler;
import adevent.EventSource;
import aderror.AdErrorConverter;
import adview.AdViewParams;

public class NativeAdWrapper implements NativeADData {
    /**
     * The wrapped ad. Every interface call except setAdListener and onDeprecated reaches it, so a
     * null delegate makes those calls throw.
     */
    public NativeADData delegate;
    public ADEventListener adListener;
    public VideoListener videoListener;

    public NativeAdWrapper(NativeADData delegate) {
        this.delegate = delegate;
        // A delegate that is not an EventSource gets no subscription, so neither stored listener
        // is ever called by this wrapper.
        if (delegate instanceof EventSource) {
            ((EventSource) delegate).setEventListener(new AdEventListener());
        }
    }

    /**
     * Maps event codes 201 to 211 onto VideoListener callbacks and returns true for any of them,
     * even when a payload is missing. It returns false for other codes or when no video listener
     * is bound, which lets the caller try the next handler.
     */
    public static boolean dispatchVideoEvent(NativeAdWrapper ad, AdEvent event) {
        if (ad.videoListener != null) {
            switch (event.getType()) {
                case 209:
                    ad.videoListener.onVideoInit();
                    return true;
                case 211:
                    ad.videoListener.onVideoLoading();
                    return true;
                case 210:
                    ad.videoListener.onVideoReady();
                    return true;
                case 208:
                    ad.videoListener.onVideoClicked();
                    return true;
                case 202:
                    ad.videoListener.onVideoStart();
                    return true;
                case 203:
                    ad.videoListener.onVideoResume();
                    return true;
                case 204:
                    ad.videoListener.onVideoPause();
                    return true;
                case 205:
                    ad.videoListener.onVideoStop();
                    return true;
                case 207: {
                    Integer errorCode = event.getParam(Integer.class);
                    if (errorCode != null) {
                        ad.videoListener.onVideoError(AdErrorConverter.fromCode(errorCode));
                    }
                    return true;
                }
                case 206:
                    ad.videoListener.onVideoCompleted();
                    return true;
                // Event 201 carries the video duration as an Integer payload. Without it,
                // onVideoLoaded is skipped, but the event still counts as handled.
                case 201: {
                    Integer duration = event.getParam(Integer.class);
                    if (duration != null) {
                        ad.videoListener.onVideoLoaded(duration);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Handles codes 103, 105, 111 and 107 for the ad listener. It returns false when no listener
     * is set or the code is not one of these.
     */
    public static boolean dispatchAdEvent(NativeAdWrapper ad, AdEvent event) {
        if (ad.adListener != null) {
            switch (event.getType()) {
                case 103:
                    ad.adListener.onADExposed();
                    return true;
                case 105:
                    // Code 105 is routed by listener type: a ViewADListener receives the View
                    // payload through onViewReady, and any other listener gets onADClicked.
                    // Because ViewADListener.onADClicked is final and empty, such listeners never
                    // see clicks through this path.
                    if (ad.adListener instanceof ViewADListener) {
                        View adView = event.getParam(View.class);
                        ((ViewADListener)ad.adListener).onViewReady(adView);
                    } else {
                        ad.adListener.onADClicked();
                    }
                    return true;
                case 111:
                    ad.adListener.onADStatusChanged();
                    return true;
                case 107: {
                    Integer errorCode = event.getParam(Integer.class);
                    if (errorCode != null) {
                        ad.adListener.onADError(AdErrorConverter.fromCode(errorCode));
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fallback stage that claims no events, so unrecognised codes are discarded.
     */
    public static boolean handleUnknownEvent(NativeAdWrapper nativeAdWrapper, AdEvent event) {
        return false;
    }

    @Override
    public void recordExposure() {
        delegate.recordExposure();
    }

    /**
     * Empty; the call is not forwarded to the delegate.
     */
    @Override
    public void onDeprecated() {
    }

    @Override
    public boolean isValid() {
        return delegate.isValid();
    }

    @Override
    public void setAdListener(ADEventListener listener) {
        adListener = listener;
    }

    @Override
    public void attachToContainer(final Context context, final AdContainerView adContainer, FrameLayout.LayoutParams layoutParams, List<View> list) {
        delegate.attachToContainer(context, adContainer, layoutParams, list);
    }

    @Override
    public void bindAdView(AdMediaView mediaView, AdViewParams params, VideoListener videoListener) {
        // Stored before forwarding, so any video events the delegate raises while binding already
        // find the listener.
        this.videoListener = videoListener;
        delegate.bindAdView(mediaView, params, videoListener);
    }


    @Override
    public int getAdType() {
        return delegate.getAdType();
    }

    @Override
    public int getAppStatus() {
        return delegate.getAppStatus();
    }

    @Override
    public String getDesc() {
        return delegate.getDesc();
    }

    @Override
    public String getIconUrl() {
        return delegate.getIconUrl();
    }

    @Override
    public String getImgUrl() {
        return delegate.getImgUrl();
    }

    @Override
    public List<String> getImageUrls() {
        return delegate.getImageUrls();
    }

    @Override
    public String getTitle() {
        return delegate.getTitle();
    }

    @Override
    public void playVideo() {
        delegate.playVideo();
    }

    @Override
    public void pauseVideo() {
        delegate.pauseVideo();
    }

    @Override
    public void setVideoMuted(boolean muted) {
        delegate.setVideoMuted(muted);
    }

    @Override
    public int getVideoStatus() {
        return delegate.getVideoStatus();
    }

    @Override
    public boolean isAppAd() {
        return delegate.isAppAd();
    }

    @Override
    public void onProgress(int progress) {
        delegate.onProgress(progress);
    }

    @Override
    public void destroy() {
        delegate.destroy();
    }

    @Override
    public int getPriority() {
        return delegate.getPriority();
    }

    @Override
    public Map<String, Object> getExtras() {
        return delegate.getExtras();
    }

    // Offers each event to the ad listener first, then to the video listener.
    public class AdEventListener implements AdEventHandler {
        @Override
        public void onEvent(AdEvent event) {
            // Ad codes (103, 105, 107, 111) and video codes (201 to 211) do not overlap, so the
            // order only affects the early return. An event both dispatchers decline falls through
            // to handleUnknownEvent and is dropped.
            if (dispatchAdEvent(NativeAdWrapper.this, event)) return;
            if (dispatchVideoEvent(NativeAdWrapper.this, event)) return;
            if (handleUnknownEvent(NativeAdWrapper.this, event)) return;
        }
    }
}
