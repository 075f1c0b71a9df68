/*
 * Simulates video playback with one still image: setAdData loads the first material image, and on
 * success shows it, reports prepared and start, and starts a one-second timer. The timer runs on
 * its own scheduler thread but posts each step to the main handler. On the main thread
 * currentPosition grows by 1000 ms until it reaches durationMs, and then completion is reported
 * and the view stops. playState is an int: 4 after start, 5 after pause, 6 after resume, 10 on
 * completion and 11 on stop. pause and resume act only from matching states, and window focus
 * changes call them.
 */
package com.vivo.mobilead.video;

import crypto.StringDecoder;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.ad.model.AdExtraInfo;
import com.vivo.ad.model.AdMaterialInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdWidgetView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 用图片模拟视频播放的视图：图片加载完成后按秒推进播放进度
 */
public class VideoPlayerView extends BaseVideoView {

    private static final String TAG = VideoPlayerView.class.getSimpleName();
    //播放状态
    private int playState = 1;

    /**
     * Full-size child that shows the loaded image; its widget clicks are passed on as performClick
     * on this view.
     */
    private AdWidgetView adWidgetView;

    /**
     * Created in initView, so handleCompletion relies on initView having run first.
     */
    private VideoStatParams statParams;
    /**
     * Private and only ever set to 0, in stop, so getLastCurrentPosition returns 0.
     */
    private long lastPosition;
    /**
     * Non-null exactly while a timer is running: startProgressTimer uses it to avoid a second
     * timer, and stopProgressTimer clears it.
     */
    private ScheduledExecutorService scheduler;
    private MediaCallback mediaCallback;
    /**
     * Play length in ms from the ad's duration seconds, e.g. 15 seconds gives 15000. Without extra
     * info it stays 0, so the first tick already sees completion.
     */
    private int durationMs;
    private int maxPlayMs;
    /**
     * Starts at 15 from the constructor; getDuration overwrites it with the ad's seconds whenever
     * extra info exists.
     */
    private int durationSeconds;

    /**
     * Y of the last ACTION_DOWN, kept so that ACTION_UP can measure the vertical drag.
     */
    private float touchDownY;

    /**
     * State and view changes are posted here so they run on the main thread, including steps
     * triggered from the scheduler thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Elapsed play time in ms. It is advanced only on the main thread and only when a callback is
     * set, and stop does not reset it.
     */
    private int currentPosition;
    //窗口焦点获取后是否需要恢复
    private boolean resumeOnFocus = true;
    private AdModel adModel;

    public VideoPlayerView(Context context) {
        super(context);
        VideoConstant.PlayerType playerType = VideoConstant.PlayerType.ANDROID;
        this.durationSeconds = 15;
    }

    /**
     * 停止播放并隐藏
     */
    private void stopAndHide() {
        try {
            // Set at once on the calling thread, while the view changes are posted to the main
            // thread.
            playState = 11;
            mainHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    coverView.setVisibility(GONE);
                    setKeepScreenOn(false);
                }
            });
        } catch (Exception e) {
            LogUtil.error(TAG, e.getMessage() + "");
        }

    }

    /**
     * 获取视频总时长
     *
     * @return 有广告数据时为毫秒，否则为默认时长（秒）
     */
    @Override
    public int getDuration() {
        // For example, 20 duration seconds in the extra info stores 20 in durationSeconds and
        // returns 20000.
        if (adModel != null && adModel.getExtraInfo() != null) {
            durationSeconds = adModel.getExtraInfo().getDurationSeconds();
            return durationSeconds * 1000;
        }
        return durationSeconds;
    }

    /**
     * 播放完成：回调、上报并停止
     */
    public void handleCompletion() {
        // Order is state, callback, report, then stop, which shuts down the timer, hides the cover
        // and sets state 11.
        playState = 10;
        if (mediaCallback != null) {
            mediaCallback.onVideoCompletion();
        }
        statParams.playStatus = 1;
        // Reports with status 1; this class fills none of the statParams fields except playStatus.
        ReportUtil.report(statParams.adItem, statParams.sourceAppend,
                statParams.token, statParams.reqId,
                1, statParams.playDuration,
                statParams.totalDuration, statParams.scene, null,
                statParams.extraParams);
        stop();
    }

    /**
     * Starts a fixed-rate tick every 1000 ms with no initial delay. The image callback calls this
     * and the posted notifyVideoStart calls it again, so the null check keeps just one timer.
     */
    public void startProgressTimer() {
        if (scheduler != null) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (scheduler == null || scheduler.isShutdown()) {
                    stop();
                }
                // With durationMs 3000, and each posted step running before the next tick,
                // progress is reported at 0, 1000 and 2000, and the fourth tick sees 3000 and
                // posts completion.
                if (currentPosition >= durationMs) {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            handleCompletion();
                            mainHandler.removeCallbacks(this);
                        }
                    });
                } else {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (mediaCallback != null) {
                                // getDuration is in ms only when ad extra info exists; otherwise
                                // it reports the default seconds.
                                mediaCallback.onProgress(currentPosition,
                                        VideoPlayerView.this.getDuration());
                                // Incremented after the report, so the first progress value passed
                                // on is 0.
                                currentPosition += 1000;
                            }
                        }
                    });
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public void stopProgressTimer() {
        try {
            if (scheduler != null) {
                // shutdownNow cancels further ticks, and nulling the field lets the next
                // startProgressTimer build a fresh scheduler; exceptions here are ignored.
                scheduler.shutdownNow();
                scheduler = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // resumeOnFocus starts true and is refreshed on each focus loss, so playback only
            // resumes if it was playing when focus left; resume itself also requires state 5.
            if (resumeOnFocus) {
                resume();
            }
        } else {
            // Read before pause runs, because pause is posted and changes the state later; a view
            // that was already paused therefore stays paused on refocus.
            resumeOnFocus = isPlaying();
            pause();
        }
    }

    @Override
    public void setNeedLooper(boolean isLooper) {

    }

    @Override
    public void pause() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only state 4 or 6 can pause; in any other state this posted task does
                    // nothing.
                    if (playState == 4 ||
                            playState == 6) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoPause();
                        }
                        coverView.setVisibility(GONE);
                        playState = 5;
                        setKeepScreenOn(false);
                        // Stopping the timer freezes currentPosition, and resume restarts the
                        // timer from that same value.
                        stopProgressTimer();
                    }
                } catch (Exception e) {
                    LogUtil.error(StringDecryptor.decrypt(new byte[]{}, 13), "" + e.getMessage());
                }
            }
        });

    }

    @Override
    public void stop() {
        // stopAndHide sets state 11, after which pause and resume, which need 4, 6 or 5, ignore
        // this view.
        lastPosition = 0;
        stopProgressTimer();
        stopAndHide();
    }

    @Override
    public void resume() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Acts only from the paused state 5; the new state 6 counts as playing just
                    // like 4.
                    if (playState == 5) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoResume();
                        }
                        coverView.setVisibility(GONE);
                        playState = 6;
                        setKeepScreenOn(true);
                        startProgressTimer();
                    }
                } catch (Exception e) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 42), "" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void setOnTouchListenerIntercept(final boolean intercept) {
        // When intercept is false, a release more than 5 dp (converted to pixels) away vertically
        // from the press is consumed, so a drag does not become a click; otherwise touches pass
        // on.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float offset = event.getY() - touchDownY;
                        if (!intercept && (Math.abs(offset) > DensityUtils.dip2px(getContext(), 5.0F))) {
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void initView() {
        // The widget fills the view and forwards its clicks; statParams is then created before the
        // afterInitView hook runs.
        adWidgetView = new AdWidgetView(getContext());
        adWidgetView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adWidgetView.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo clickInfo) {
                performClick();
            }
        });
        addView(adWidgetView);

        setBackgroundColor(Color.BLACK);
        statParams = new VideoStatParams();
        afterInitView();
    }

    @Override
    public void setAdData(AdModel adModel) {
        this.adModel = adModel;
        // Only the first image URL is used; with no URL nothing loads, so prepared, start and the
        // timer never fire.
        String imageUrl = "";
        AdMaterialInfo info = adModel.getMaterialInfo();
        if (info != null && info.getImageUrls() != null && info.getImageUrls().size() > 0) {
            imageUrl = info.getImageUrls().get(0);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadCallback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    //显示到UI
                    adWidgetView.setImageBitmap(bitmap);
                    // On success, prepared is reported before start, and the timer starts here as
                    // well as inside the posted notifyVideoStart.
                    if (mediaCallback != null) {
                        mediaCallback.onPrepared();
                    }
                    notifyVideoStart();
                    startProgressTimer();
                }

                @Override
                public void onFail(VivoAdError error) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 194),
                            StringDecoder.decode(new byte[]{}, 131) + error.getErrorMsg());
                    //图片加载失败，通知回调
                    if (mediaCallback != null) {
                        // Reports fixed code 40214 with extra 0 and the loader's message; the
                        // timer is not started on failure.
                        mediaCallback.onVideoError(40214,
                                0, error.getErrorMsg());
                    }
                }
            });
        }
        AdExtraInfo playInfo = adModel.getExtraInfo();
        // These fields are set whether or not the image load succeeds; without extra info,
        // durationMs and maxPlayMs keep their earlier values.
        if (playInfo != null) {
            this.durationMs = playInfo.getDurationSeconds() * 1000;
            this.maxPlayMs = playInfo.getMaxDuration();
            // For example, a maximum of 10000 with a duration of 15000 raises maxPlayMs to 15000.
            if (maxPlayMs < durationMs) {
                maxPlayMs = durationMs;
            }
        }
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getLastCurrentPosition() {
        return (int) lastPosition;
    }

    public boolean isPlaying() {
        // States 4 and 6 count as playing; states 1, 5, 10 and 11 do not.
        return playState == 4 ||
                playState == 6;
    }

    public void notifyVideoStart() {
        // Posted so that the state change, cover and screen-on flag are handled on the main
        // thread; state 4 is set even when no callback is registered.
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (mediaCallback != null) {
                        mediaCallback.onVideoStart();
                    }
                    playState = 4;
                    coverView.setVisibility(GONE);
                    setKeepScreenOn(true);
                    startProgressTimer();
                } catch (Exception e) {
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 54), "" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void setMediaCallback(MediaCallback callback) {
        // May be null; each use of mediaCallback in this class checks for null first.
        mediaCallback = callback;
    }
}
