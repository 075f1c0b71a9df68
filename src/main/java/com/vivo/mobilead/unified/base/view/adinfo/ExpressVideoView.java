/*
 * Wraps a supplied video player in a native express ad view. It passes the player's playback
 * events on to the inherited media listener and reports playback start together with the ad,
 * position, token and bidding values. The constructor stores those values, adds the player as a
 * child view and registers the listener. It turns on auto mode only when the device state is
 * Wi-Fi. Destroy hands cleanup to the player.
 */
package com.vivo.mobilead.unified.base.view.adinfo;

import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.vivo.mobilead.model.constant.ReportConstants;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.DeviceStateUtil;
import com.vivo.mobilead.util.ClickReporter2;

import app.ads.nativead.VideoPlayer;
import app.ads.nativead.VideoListener;

import errors.AdError2;

public class ExpressVideoView extends VivoNativeExpressView {
    private String adId;
    /**
     * Set from whether an IBidding was given, and sent with each start report.
     */
    private boolean isBidding;
    private String positionId;
    private String token;
    private VideoPlayer videoPlayer;
    /**
     * Init, ready, loading, cached and page open/close callbacks do nothing. Each forwarded
     * callback checks mediaListener for null, because the listener may never be set.
     */
    private VideoListener videoListener = new VideoListener() {
        @Override
        public void onVideoInit(VideoPlayer videoPlayer) {
        }

        @Override
        public void onVideoReady(VideoPlayer videoPlayer, long j) {
        }

        @Override
        public void onVideoLoading(VideoPlayer videoPlayer) {
        }

        @Override
        public void onVideoCached(VideoPlayer videoPlayer) {
        }

        @Override
        public void onVideoStart(VideoPlayer videoPlayer) {
            // The start report below runs even when no media listener is set.
            if (ExpressVideoView.this.mediaListener != null) {
                ExpressVideoView.this.mediaListener.onVideoStart();
            }
            // Report the video start event
            ClickReporter2.report(StringDecoderB.decode(new byte[]{-15}, 197), String.valueOf(ReportConstants.SOURCE), ExpressVideoView.this.adId, ExpressVideoView.this.positionId, ExpressVideoView.this.token, 1, ExpressVideoView.this.isBidding);
        }

        @Override
        public void onVideoPageOpen(VideoPlayer videoPlayer) {
        }

        @Override
        public void onVideoPageClose(VideoPlayer videoPlayer) {
        }

        @Override
        public void onVideoComplete(VideoPlayer videoPlayer) {
            if (ExpressVideoView.this.mediaListener != null) {
                ExpressVideoView.this.mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoPause(VideoPlayer videoPlayer) {
            if (ExpressVideoView.this.mediaListener != null) {
                ExpressVideoView.this.mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoError(VideoPlayer videoPlayer, AdError2 adError2) {
            if (ExpressVideoView.this.mediaListener != null) {
                // When the player gives no error object, the listener still gets a non-null error
                // with code -1 and an empty message.
                VivoAdError vivoAdError = new VivoAdError(-1, "");
                if (adError2 != null) {
                    vivoAdError = new VivoAdError(adError2.getCode(), adError2.getMessage());
                }
                ExpressVideoView.this.mediaListener.onVideoError(vivoAdError);
            }
        }
    };

    public ExpressVideoView(Context context, VideoPlayer videoPlayer, String adId, String positionId, String token, IBidding iBidding) {
        super(context, null, iBidding);
        this.videoPlayer = videoPlayer;
        this.adId = adId;
        this.positionId = positionId;
        this.token = token;
        // For example, a null iBidding gives false and any instance gives true.
        boolean bidding = true;
        if (iBidding == null) {
            bidding = false;
        }
        this.isBidding = bidding;
        // With a null player the view stays empty and no listener is registered, so no callbacks
        // or start reports can fire.
        if (videoPlayer != null) {
            setBackgroundColor(Color.WHITE);
            addView(videoPlayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            videoPlayer.setVideoListener(this.videoListener);
            // In any state other than Wi-Fi, auto mode is not turned on here.
            if (DeviceStateUtil.getState(context) == DeviceStateUtil.STATE_WIFI) {
                videoPlayer.enableAutoMode();
            }
        }
    }

    @Override
    public void destroy() {
        // The field is read once into a local, which is then null-checked before destroying.
        VideoPlayer videoPlayer = this.videoPlayer;
        if (videoPlayer != null) {
            videoPlayer.destroy();
        }
    }
}
