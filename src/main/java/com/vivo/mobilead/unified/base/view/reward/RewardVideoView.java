/*
 * Runs a rewarded video ad inside a virtual-view template: it binds an ad model to named template
 * elements, drives the video player, decides when the reward is granted, and routes clicks, closes
 * and end cards. bindAd is the entry point. It reads the ad's extra-info settings, chooses the
 * interact dialog, and calls bindVirtualView, which finds the elements, attaches playerListener
 * and registers this view as the template's event processor. Player callbacks update
 * currentPosition and videoDuration and grant the reward once, guarded by rewardGiven. They also
 * switch the countdown or hint views and, on completion or a detected stall, hand over to
 * handleAdClose. closeStage selects when the show report fires: 0 and 1 from the progress poll, 2
 * at video start, 3 at the first pre-draw. Dialog show and dismiss pause and resume playback
 * through dialogShowing.
 */
package com.vivo.mobilead.unified.base.view.reward;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdExtraInfo;
import com.vivo.ad.model.AdImageInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdRewardItem;
import com.vivo.ad.model.ClickAreaInfo;
import com.vivo.ad.popup.detail.AppDetailDialog;
import com.vivo.ad.view.PopupView;
import com.vivo.ad.view.dialog.DialogListener;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.TemplateHolder;
import com.vivo.mobilead.model.report.AdReportType;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.nnative.NativeShowTracker;
import com.vivo.mobilead.parser.AdConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.text.CodeStrings;
import com.vivo.mobilead.unified.base.view.CountdownInteractDialog;
import com.vivo.mobilead.unified.base.view.DefaultInteractDialog;
import com.vivo.mobilead.unified.base.view.TipToast;
import com.vivo.mobilead.unified.base.view.dialog.InteractDialog;
import com.vivo.mobilead.unified.base.view.dialog.button.InteractButton;
import com.vivo.mobilead.unified.base.view.dialog.listener.OnActionListener;
import com.vivo.mobilead.unified.base.view.overlay.NativeAdRenderer;
import com.vivo.mobilead.unified.base.view.overlay.WebCallback;
import com.vivo.mobilead.unified.base.view.retain.RetainDialog;
import com.vivo.mobilead.unified.base.virtualview.AdPlaybackListener;
import com.vivo.mobilead.unified.base.m.layout.ViewLayoutUtils;
import com.vivo.mobilead.unified.base.view.AdTextView;
import com.vivo.mobilead.unified.base.view.CardView;
import com.vivo.mobilead.unified.base.view.FrameImageView;
import com.vivo.mobilead.unified.base.view.RatingView;
import com.vivo.mobilead.unified.base.view.VideoPlayerView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AppInstallUtils;
import com.vivo.mobilead.util.AutoDownloadUtils;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.ClickHandler;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.ClickReporter2;
import com.vivo.mobilead.util.ExposureTimer;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.ViewUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.VideoPlayListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Implements IEventProcessor so that process() receives template events once bindVirtualView
 * registers it. The overridden onViewClick, onViewSlide and onAreaClick all pass through
 * clickAdWithListener, so these click paths share one way of reporting.
 */
public class RewardVideoView extends BaseAdContainer implements IEventProcessor, AdPlaybackListener {
    /**
     * Duration in ms from the last onProgress call; used in place of the player's duration after
     * releaseVideoView has nulled videoView.
     */
    long videoDuration;
    MediaListener mediaListener;
    UnifiedVivoRewardVideoAdListener rewardVideoAdListener;
    ViewBase skipView;
    VideoPlayerView videoView;
    AdTextView endCardView;
    private NativeText titleText;
    private NativeImage coverImage;
    private NativeImage actionImage;
    private NativeText hintText;
    private NativeText countdownText;
    private NativeLine dividerLine;
    CardView bottomCardView;
    FrameImageView frameView;
    AdModel adModel;
    BackUrlInfo backUrlInfo;
    /**
     * A new single-thread executor is created on each video start by startProgressPolling. It
     * shuts itself down after the first positive position, and stopTimers also shuts it down.
     */
    private ScheduledExecutorService scheduler;
    String sourceAppend;
    /**
     * Makes the stall report fire at most once for the life of this view, however many stalls the
     * player signals.
     */
    private boolean stallReported;
    int sourceFlag;
    /**
     * Return value of the most recent ClickHandler.handleClick made through clickAdWithListener;
     * later click reports attach it as the jump result.
     */
    int openResult;
    private boolean windowFocused;
    String requestId;
    private String containerKey;
    /**
     * Raw screen coordinates of the latest touch, refreshed on every dispatchTouchEvent.
     * openAdPage reports these instead of the coordinates of the click that triggered it.
     */
    private int lastRawX;
    private int lastRawY;
    /**
     * Holds the URL from the video info (empty when there is none); bindLanding uses it to decide
     * whether to start the player and the stall report sends it along.
     */
    private String landingUrl;
    boolean videoCompleted;
    /**
     * Taken from the extra info's show-report stage and forced to 0 by bindLanding unless the ad
     * is material type 9 with a video URL.
     */
    private int closeStage;
    /**
     * Set on a player error; it makes handleClose offer the interact dialog, keeps onAdResume from
     * resuming, and changes how the landing page and close reports describe the finish.
     */
    private boolean playFailed;
    private boolean rewardReached;
    /**
     * True while a dialog opened from this view is showing; onAdResume does nothing while it is
     * set, so playback stays paused behind the dialog.
     */
    boolean dialogShowing;
    protected boolean useCardLayout;
    /**
     * Set when an error happens while offline, or a play-state change arrives without window
     * focus. It is consumed by onWindowFocusChanged (re-prepare) or onAdResume (stop and seek to
     * savedPosition).
     */
    private boolean needRecover;
    private PopupView dialog;
    private long savedPosition;
    long currentPosition;
    private boolean isNativeStyle = false;
    boolean muted = false;
    /**
     * Set once handleAdClose runs; after that a back press no longer shows a tip.
     */
    private boolean closeTriggered = false;
    /**
     * paused and allowPlay come from the card renderer's web callback (load error and load
     * success). switchToCard reads them to choose between the action layout and the background.
     */
    private boolean paused = false;
    private boolean allowPlay = false;
    /**
     * Single flag for the reward. Each path that grants it (start with zero seconds, progress,
     * completion, grantReward) checks and sets it first, so onRewardVerify fires at most once per
     * path switch.
     */
    volatile boolean rewardGiven = false;
    /**
     * Set once playback passes skipPercent or fails. It stops the progress check from repeating
     * the tip switch, and it makes handleClose offer the interact dialog instead of closing.
     */
    private boolean videoEnded = false;
    boolean touchActive = false;
    /**
     * Defaults to 80 and is replaced by the configured skip percent in bindAd; compared against
     * playback progress in onProgress.
     */
    private int skipPercent = 80;
    /**
     * onProgress runs the stall check on every checkInterval-th tick; with the default 5 it
     * compares positions at ticks 5, 10, 15 and so on.
     */
    private int checkInterval = 5;
    /**
     * Whole seconds of playback required for the reward; 0 grants it as soon as the video starts.
     */
    private int rewardSeconds = 30;
    private int playedTicks = 0;
    private long lastProgressMs = 0;
    /**
     * The countdown's starting value, set on prepare to the lower of the video's whole seconds and
     * rewardSeconds.
     */
    private int remainSeconds = 0;
    /**
     * Main-looper handler, so the delayed action layout in switchToCard is shown on the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * End-card delay from the extra info; switchToCard multiplies it by 1000 to get the
     * postDelayed time in ms.
     */
    private long delaySeconds = 0;
    /**
     * Gate for process(): while false, every complete template event is swallowed. It opens on
     * prepare, on error, or 500 ms after the near-end reset, and resetState closes it.
     */
    private boolean canStart = false;
    private boolean canToggleMute = true;
    private boolean videoStartReported = false;
    /**
     * Records whether the last switchToCard came from a close; onReplayAction replays in place
     * only when this is false.
     */
    private boolean endFlow = false;
    /**
     * When false, bindVirtualView tells the player not to show its cover.
     */
    private boolean showEndCard = true;
    /**
     * Time in ms when the ad was shown or its exposure started. It is stored in the view tag and
     * on the model, and it is the key for ExposureTimer's schedule, click and cancel calls.
     */
    protected long startTime = 0;
    private Context context;
    private TemplateHolder containerProvider;
    private int adMode;
    /**
     * Landscape mode is adMode 45; it changes how the card renderer's load errors and clicks are
     * handled.
     */
    private boolean isLandscape;
    private TipToast tipView;
    /**
     * Starts as a default dialog and may be replaced in bindAd by a countdown dialog, depending on
     * the reward dialog type and style.
     */
    private InteractDialog<AdModel> interactDialog;
    NativeAdRenderer cardController;

    /**
     * Jump callback passed to ClickHandler for clicks made from this view. Native-style ads go to
     * the in-view card; other ads go to the landing page, with trigger 1 marking a click rather
     * than a close.
     */
    private ClickHandler.JumpCallback adClickListener = new ClickHandler.JumpCallback() {
        @Override
        public void onJumped(AdModel adModel) {
            if (isNativeStyle) {
                switchToCard(false, 1);
            } else {
                openLandingPage(false, 1);
            }
        }

        // A true result claims the jump for this view. A native-style ad switches to the card, and
        // an ad with a landing page opens it. Otherwise false lets the default jump run.
        @Override
        public boolean interceptJump(AdModel adModel) {
            if (isNativeStyle) {
                switchToCard(false, 1);
                return true;
            }

            if (adModel.hasLandingPage()) {
                rewardReached = true;
                openLandingPage(false, 1);
                return true;
            }

            AdAppInfo appInfo = adModel.getAppInfo();
            if (isNativeStyle && (appInfo != null) && (appInfo.getDownloadMode() == 1)) {
                switchToCard(false, 1);
                return true;
            }

            if (appInfo != null && (appInfo.getDownloadMode() == 1) && adModel.hasLandingPage()) {
                if (!AppInstallUtils.isInstalled(context, appInfo.getPackageName())) {
                    rewardReached = true;
                    openLandingPage(false, 1);
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Attached to the interact dialog and the app detail dialog, so that showing either one pauses
     * the ad through onDialogShow.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            onDialogShow();
        }
    };

    /**
     * Counterpart of showListener: dismissing either dialog clears dialogShowing and resumes
     * through onDialogDismiss.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            onDialogDismiss();
        }
    };

    /**
     * Player callbacks carry the main state machine: progress drives the reward, countdown, tips
     * and stall detection, and completion or a stall leads to handleAdClose.
     */
    VideoPlayListener playerListener = new VideoPlayListener() {
        // Makes the near-end re-enable runnable post only once. resetState still runs on every
        // tick within 500 ms of the end.
        boolean hasPosted = false;
        Runnable delayedRunnable = new Runnable() {
            @Override
            public void run() {
                allowStart();
            }
        };

        @Override
        public void onPlayError(int what, int extra, String msg) {
            RewardVideoView.this.videoEnded = true;
            playFailed = true;
            allowStart();
            showFinalCard();
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(CodeStrings.parseTagCode(what), msg));
            }
            if (videoView != null) {
                savedPosition = videoView.getLastPosition();
            }
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                needRecover = true;
            }
            ClickReporter2.reportVideoError(adModel, 1, sourceAppend, requestId);
        }

        @Override
        public void onPrepared() {
            updateRemainSeconds();
            updateCountdown(remainSeconds, 0);
            allowStart();
        }

        @Override
        public void onVideoPause() {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoStart() {
            if (videoView != null) {
                videoView.onPlayStarted();
            }

            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoPlay();
            }
            if (closeStage == 0 && rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdShow();
            }
            if (!rewardGiven && rewardSeconds == 0) {
                rewardGiven = true;
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRewardVerify();
                }
                showFinalCard();
            }

            ClickReporter2.reportVideoStart(adModel, sourceAppend, requestId, String.valueOf(AdConfig.Media.type));

            if (!videoStartReported) {
                videoStartReported = true;
                AdReportUtil.report(adModel, AdReportType.VIDEO_START, sourceAppend, null);
            }

            // Stage 2 ties the show report to the first frame starting rather than to layout or
            // the first progress.
            if (closeStage == 2) {
                onAdStart();
            }
            switchTipView();
            startProgressPolling();
        }

        @Override
        public void onProgress(final long currentPosition, long duration) {
            RewardVideoView.this.currentPosition = currentPosition;
            RewardVideoView.this.videoDuration = duration;

            if ((RewardVideoView.this.videoDuration - currentPosition) <= 500) {
                resetState();
                if (!hasPosted) {
                    hasPosted = true;
                    RewardVideoView.this.postDelayed(delayedRunnable, 500);
                }
            }

            // Treat the playback as stuck when the position barely moved since the last check
            RewardVideoView.this.playedTicks++;
            // Example with checkInterval 5: at tick 10 the position is compared with the one saved
            // at tick 5. If they differ by under 1000 ms, playback is treated as stuck: timers
            // stop, error 40221 goes to the media listener, the player shows its error and the
            // close flow runs. The return skips the reward and tip logic for that tick.
            if (RewardVideoView.this.playedTicks % RewardVideoView.this.checkInterval == 0) {
                if (Math.abs(RewardVideoView.this.lastProgressMs - currentPosition) < 1000) {
                    RewardVideoView.this.stopTimers();
                    if (RewardVideoView.this.mediaListener != null) {
                        RewardVideoView.this.mediaListener.onVideoError(new VivoAdError(40221, StringDecryptor.decode(new byte[]{}, 81)));
                    }
                    if (RewardVideoView.this.videoView != null) {
                        RewardVideoView.this.videoView.showError();
                    }
                    handleAdClose(adModel);
                    return;
                }
                RewardVideoView.this.lastProgressMs = currentPosition;
            }

            // Integer division truncates to whole seconds: with rewardSeconds 30, position 29999
            // gives 29 (no reward) and 30000 gives 30 (reward granted).
            if (!rewardGiven && (currentPosition / 1000) >= rewardSeconds) {
                rewardGiven = true;
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRewardVerify();
                }
                showFinalCard();
            }

            // The countdown shows remainSeconds minus whole seconds played and stops updating once
            // the reward is granted.
            if (!rewardGiven) {
                updateCountdown(remainSeconds, currentPosition / 1000);
            }

            // Progress is measured one second ahead. With duration 30000 and skipPercent 80,
            // position 23000 gives 24000/30000 = 0.8, which is not above 0.8. Position 23100 gives
            // about 0.803, so the tip switch happens once, showing the final card if rewarded or
            // the reward tips otherwise.
            float progress = (float) (currentPosition + 1000) / (float) duration;
            float percentEnd = (float) skipPercent / 100f;
            if (!videoEnded && progress > percentEnd) {
                videoEnded = true;
                if (rewardGiven) {
                    showFinalCard();
                } else {
                    showRewardTips();
                }
            }
        }

        @Override
        public void onPlayStateChanged(int state) {
            if (videoView == null || state == 0) {
                return;
            }
            if (windowFocused) {
                videoView.prepare();
            } else {
                needRecover = true;
            }
        }

        @Override
        public void onPlayStall() {
            if (!stallReported) {
                stallReported = true;
                long playCurTime = 0;
                if (videoView != null) {
                    playCurTime = videoView.getPlayedTime();
                }
                ClickReporter2.reportVideoStall(adModel, sourceAppend, requestId, String.valueOf(AdConfig.Media.type), playCurTime, landingUrl);
            }
        }

        @Override
        public void onVideoCompletion() {
            onVideoComplete();
        }
    };

    /**
     * Listener for the close PopupView; like the dialog listeners, it pauses on show and resumes
     * on dismiss.
     */
    private DialogListener dialogListener = new DialogListener() {
        @Override
        public void dismiss() {
            onDialogDismiss();
        }

        @Override
        public void onShow() {
            onDialogShow();
        }
    };

    /**
     * Removes itself before anything else, so it runs at most once per attach. For stage 3 this
     * fires the show report on the first draw. Returning true lets the draw go ahead.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            if (closeStage == 3) {
                onAdStart();
            }
            return true;
        }
    };

    /**
     * Sets up default helpers so that the tip, dialog and card renderer exist before bindAd;
     * bindAd may swap in a different interact dialog.
     */
    public RewardVideoView(Context context, TemplateHolder provider, int adMode) {
        super(context);
        this.context = context;
        this.containerProvider = provider;
        this.adMode = adMode;
        this.isLandscape = adMode == 45;
        tipView = new TipToast(context);
        interactDialog = new DefaultInteractDialog(context);
        cardController = new NativeAdRenderer(context);
    }

    /**
     * Stamps one startTime into the view tag, the model's show time and its start time, then
     * reports the show. The view bounds from ViewUtil are passed as four values in array order.
     */
    private void onAdStart() {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdShow();
        }

        startTime = System.currentTimeMillis();
        setTag(538120228, startTime);
        adModel.setShowTime(startTime);
        adModel.setStartTime(startTime);

        ClickReporter2.reportAdShow(adModel, sourceAppend, requestId, String.valueOf(AdConfig.Media.type), 1, containerKey, closeStage);
        int[] points = ViewUtil.getViewBounds(RewardVideoView.this);
        AdReportUtil.reportWithBounds(adModel, AdReportType.SHOW, points[0], points[1], points[2], points[3], sourceAppend, null);

        NativeShowTracker.onShow();
    }

    /**
     * Back press does not close the ad. Before the close flow it only shows a tip, chosen by
     * whether the hint or the card's click text is visible; after closeTriggered, or without a
     * context, it does nothing.
     */
    public void handleEndAction() {
        if (closeTriggered || getContext() == null) {
            return;
        }
        showTip(isEndCardReady() ? StringDecryptor.decode(new byte[]{}, 122) : StringDecoderB.decode(new byte[]{}, 47));
    }

    /**
     * Hides the countdown and divider and shows the hint. Each visibility is checked first, so
     * repeated calls from the several reward paths change nothing once applied.
     */
    public void showFinalCard() {
        if (countdownText != null && countdownText.getVisibility() != ViewBase.GONE) {
            countdownText.setVisibility(ViewBase.GONE);
        }
        if (dividerLine != null && dividerLine.getVisibility() != ViewBase.GONE) {
            dividerLine.setVisibility(ViewBase.GONE);
        }
        if (hintText != null && hintText.getVisibility() != ViewBase.VISIBLE) {
            hintText.setVisibility(ViewBase.VISIBLE);
        }
    }

    public void showSkipView() {
        if (skipView != null) {
            skipView.setVisibility(ViewBase.VISIBLE);
        }
    }

    /**
     * Listener mapping: the first action closes, the second resumes, an ad click goes to
     * handleClickEvent (which also grants the reward), time-up closes through onFinishRequest, and
     * 505 goes to handleRewardClick. Show and dismiss listeners are attached before show() so the
     * pause and resume happen around the dialog.
     */
    public void showInteractDialog() {
        interactDialog.setOnActionListener(new OnActionListener() {
            @Override
            public void onAction(int actionType, InteractButton interactButton, ClickSource clickSource) {
                AdModel adModel1 = adModel;
                switch (actionType) {
                    case RetainDialog.ACTION_FIRST:
                        closeAd();
                        break;
                    case RetainDialog.ACTION_SECOND:
                        onAdResume();
                        break;
                    case RetainDialog.ACTION_AD_CLICK:
                        if (adModel1 != null && interactButton != null) {
                            handleClickEvent(interactButton.getClickX(), interactButton.getClickY(), actionType, adModel, clickSource);
                        }
                        break;
                    case RetainDialog.ACTION_TIME_UP:
                        if (adModel1 != null) {
                            onFinishRequest();
                        }
                        break;
                    case 505:
                        if (adModel1 != null) {
                            handleRewardClick(interactButton.getClickX(), interactButton.getClickY(), actionType, adModel1, clickSource);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        interactDialog.setOnDismissListener(dismissListener);
        interactDialog.setOnShowListener(showListener);
        interactDialog.show();
    }

    /**
     * Shown when playback passes skipPercent before the reward: countdown, divider and hint all
     * become visible.
     */
    public void showRewardTips() {
        if (countdownText != null && countdownText.getVisibility() != ViewBase.VISIBLE) {
            countdownText.setVisibility(ViewBase.VISIBLE);
        }
        if (dividerLine != null && dividerLine.getVisibility() != ViewBase.VISIBLE) {
            dividerLine.setVisibility(ViewBase.VISIBLE);
        }
        if (hintText != null && hintText.getVisibility() != ViewBase.VISIBLE) {
            hintText.setVisibility(ViewBase.VISIBLE);
        }
    }

    /**
     * Called on each video start, so the tip toast reappears after every restart of the player.
     */
    public void switchTipView() {
        if (tipView == null) {
            return;
        }
        tipView.show(StringDecryptor.decode(new byte[]{}, 72));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatched = super.dispatchTouchEvent(ev);
        lastRawX = (int) ev.getRawX();
        lastRawY = (int) ev.getRawY();
        return dispatched;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        windowFocused = hasFocus;
        if (hasFocus && needRecover && videoView != null) {
            videoView.prepare();
            needRecover = false;
        }
    }

    @Override
    public boolean process(EventData eventData) {
        if (eventData != null && eventData.mVB != null && eventData.mContainer != null) {
            if (!canStart) {
                return true;
            }

            String vbAction = eventData.mVB.getAction();

            int rawX = eventData.rawX;
            int rawY = eventData.rawY;
            int x = eventData.x;
            int y = eventData.y;
            String logMsg = StringDecryptor.decode(new byte[]{}, 125) + vbAction + StringDecryptor.decode(new byte[]{}, 176) + eventData.mView.getVisibility() + StringDecryptor.decode(new byte[]{}, 25) + eventData.mVB.decideFinalVisibility();
            VOpenLog.d(StringDecoderB.decode(new byte[]{}, 170), logMsg);

            String paramValue = "";
            // The first action string triggers a real click: it reads a value from the JSON action
            // param (empty if parsing fails), notifies onAdClick, then jumps through
            // clickAdWithListener. Any other non-empty action is only reported as a click, with no
            // jump.
            if (StringDecoderB.decode(new byte[]{}, 150).equals(vbAction)) {
                boolean isAutoDl = eventData.mVB.isAutoDL();
                String actionValue = "";
                if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                    String actionParam = eventData.mVB.getActionParam();
                    if (!com.vivo.advv.TextUtils.isEmpty(actionParam)) {
                        try {
                            JSONObject jb = new JSONObject(actionParam);
                            actionValue = JsonParserUtil.getString(StringDecoderB.decode(new byte[]{113, 77, 83, 116, 122, 113, 88, 107, 108, 118, 79, 83, 10}, 203), jb);
                        } catch (Exception ex) {
                            String error1 = "" + ex.getMessage();
                            LogUtil.e(StringDecoderB.decode(new byte[]{}, 83), error1);
                            actionValue = "";
                        }
                    }
                }

                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClick();
                }

                clickAdWithListener(null, new AdClickInfo().setAutoDownload(isAutoDl).setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickSource(ClickSource.CLICK), actionValue, containerKey, adClickListener);

            } else if (!com.vivo.advv.TextUtils.isEmpty(vbAction)) {
                eventData.mVB.isAutoDL();
                if (!TextUtils.isEmpty(eventData.mVB.getActionParam())) {
                    try {
                        JSONObject jb = new JSONObject(eventData.mVB.getActionParam());
                        paramValue = JsonParserUtil.getString(StringDecryptor.decode(new byte[]{}, 67), jb);
                    } catch (Exception ex) {
                        String error1 = StringDecoderB.decode(new byte[]{}, 17) + ex.getMessage();
                        LogUtil.e(StringDecoderB.decode(new byte[]{}, 26), error1);
                    }
                }

                AdClickInfo clickInfo = new AdClickInfo().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setJumpResult(openResult).setSourceAppend(sourceAppend).setRequestId(requestId).setRenderType(1).setClickSource(ClickSource.CLICK);

                ClickReporter2.reportClick(adModel, clickInfo, paramValue, String.valueOf(AdConfig.Media.type), StringDecoderB.decode(new byte[]{}, 5), -1, containerKey);
            }

            // This action opens the app detail dialog only when the action image is visible, and
            // it returns at once so none of the player or close actions below run for it.
            if (StringDecoderB.decode(new byte[]{}, 193).equals(vbAction)) {
                if (actionImage != null && actionImage.getVisibility() == ViewBase.VISIBLE) {
                    boolean noActionParam = TextUtils.isEmpty(eventData.mVB.getActionParam());
                    int gravity = Gravity.CENTER;

                    float offset = 0;
                    if (!noActionParam) {
                        try {
                            JSONObject jb = new JSONObject(eventData.mVB.getActionParam());
                            int alignment = JsonParserUtil.getInt(StringDecryptor.decode(new byte[]{}, 222), jb);

                            // Alignment 2 anchors the dialog to the bottom, 3 to the top, and 1 or
                            // any other value centers it. If parsing throws, the defaults of
                            // center and 0 offset are used.
                            switch (alignment) {
                                case 1:
                                default:
                                    gravity = Gravity.CENTER;
                                    break;
                                case 2:
                                    gravity = Gravity.BOTTOM;
                                    break;
                                case 3:
                                    gravity = Gravity.TOP;
                                    break;
                            }

                            offset = JsonParserUtil.getFloat(StringDecryptor.decode(new byte[]{}, 240), jb);

                        } catch (Exception ex) {
                            String error1 = StringDecryptor.decode(new byte[]{}, 156) + ex.getMessage();
                            LogUtil.e(StringDecoderB.decode(new byte[]{}, 47), error1);
                        }
                    }

                    new AppDetailDialog(context).setAd(adModel).setSourceAppend(sourceAppend).setOnShowListener(showListener).setOnDismissListener(dismissListener).show(gravity, offset);
                }
                return true;

            } else {
                if (StringDecryptor.decode(new byte[]{}, 173).equals(vbAction)) {
                    ViewBase vb = eventData.mContainer.getVirtualView();
                    if (vb != null) {
                        // These actions find the player by name in the event's container each time
                        // rather than using the videoView field.
                        ViewBase playerView = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 57));
                        if (playerView instanceof VideoPlayerView) {
                            VideoPlayerView videoView = (VideoPlayerView) playerView;
                            videoView.start();
                        }
                    }
                } else if (StringDecryptor.decode(new byte[]{}, 119).equals(vbAction)) {
                    ViewBase vb = eventData.mContainer.getVirtualView();
                    if (vb != null) {
                        ViewBase playerView = vb.findViewBaseByName(StringDecoderB.decode(new byte[]{}, 5));
                        if (playerView instanceof VideoPlayerView) {
                            VideoPlayerView videoView = (VideoPlayerView) playerView;
                            videoView.pause();
                        }
                    }
                }

                if (StringDecryptor.decode(new byte[]{}, 187).equals(vbAction)) {
                    // Mute toggling flips the shared muted flag, then shows frame 1 for muted and
                    // frame 2 for sound on, matching setMute and bindVirtualView.
                    if (!canToggleMute) {
                        return true;
                    }

                    ViewBase vb = eventData.mContainer.getVirtualView();
                    if (vb != null) {
                        ViewBase playerView = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 60));
                        if (playerView instanceof VideoPlayerView) {
                            VideoPlayerView videoView = (VideoPlayerView) playerView;
                            muted = !muted;
                            videoView.setMute(muted);

                            ViewBase muteIcon = vb.findViewBaseByName(StringDecoderB.decode(new byte[]{}, 21));
                            if (muteIcon instanceof FrameImageView) {
                                FrameImageView frameImageView = (FrameImageView) muteIcon;
                                if (muted) {
                                    frameImageView.showFrame1();
                                } else {
                                    frameImageView.showFrame2();
                                }
                            }
                        }
                    }
                } else if (StringDecoderB.decode(new byte[]{}, 210).equals(vbAction)) {
                    // Both close actions report the close click, then open a PopupView; they
                    // differ only in the action type passed to show (1 or 0).
                    ClickReporter2.reportCloseClick(adModel, sourceAppend);
                    showCloseDialog(1);
                } else if (StringDecryptor.decode(new byte[]{}, 224).equals(vbAction)) {
                    ClickReporter2.reportCloseClick(adModel, sourceAppend);
                    showCloseDialog(0);
                } else if (StringDecryptor.decode(new byte[]{}, 110).equals(vbAction)) {
                    VOpenLog.w(StringDecoderB.decode(new byte[]{}, 239), StringDecoderB.decode(new byte[]{}, 69));
                    onCloseButton();
                } else if (StringDecryptor.decode(new byte[]{}, 131).equals(vbAction)) {
                    VOpenLog.w(StringDecoderB.decode(new byte[]{}, 189), StringDecoderB.decode(new byte[]{}, 128));
                    onReplayAction();
                }
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setMute(boolean muted) {
        this.muted = muted;
        if (frameView != null) {
            if (muted) {
                frameView.showFrame1();
            } else {
                frameView.showFrame2();
            }
        }
        if (videoView != null) {
            videoView.setMute(this.muted);
        }
    }

    /**
     * Polls every 100 ms, starting at once, on the executor's own thread rather than the main
     * thread. The first positive position starts exposure (stage 0) or the show report (stage 1),
     * then the poll shuts itself down. Before bind, or once the player is released, it falls back
     * to currentPosition.
     */
    private void startProgressPolling() {
        scheduler = new ScheduledThreadPoolExecutor(1);
        scheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                int position = videoView == null ? (int) currentPosition : videoView.getCurrentPosition();
                if (position > 0) {
                    if (closeStage == 0) {
                        startRewardTimer();
                    }

                    if (closeStage == 1) {
                        onAdStart();
                    }

                    scheduler.shutdown();
                }
            }
        }, 0, 100, TimeUnit.MILLISECONDS);
    }

    /**
     * Ordinary close, reported as a regular close rather than an ending.
     */
    private void closeAd() {
        onCloseAction(false);
    }

    private void allowStart() {
        canStart = true;
    }

    /**
     * Grants the reward if it has not been given yet. The result is true only when this call
     * granted it and a listener received onRewardVerify; the final card is shown even without a
     * listener.
     */
    private boolean grantReward() {
        boolean justGranted = false;
        if (!rewardGiven) {
            rewardGiven = true;
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
                justGranted = true;
            }
            showFinalCard();
        }
        return justGranted;
    }

    /**
     * The end state counts as ready when the hint text is visible or the card renderer is showing
     * its click text.
     */
    private boolean isEndCardReady() {
        if (hintText != null && hintText.getVisibility() == ViewBase.VISIBLE) {
            return true;
        }
        if (cardController.isClickTextVisible()) {
            return true;
        }
        return false;
    }

    /**
     * Example: not card layout, no reward yet, mid-playback and no failure. Timers stop and the
     * close flow runs, with no dialog. Card layout without the reward instead pauses and offers
     * the interact dialog. Once rewarded, card layout closes at once, and the other layout goes
     * through the close flow.
     */
    private void handleClose() {
        if (useCardLayout) {
            if (rewardGiven) {
                closeAd();
            } else {
                if (videoView != null) {
                    videoView.pause();
                }
                showInteractDialog();
            }
        } else {
            if (rewardGiven) {
                stopTimers();
                handleAdClose(adModel);
                return;
            }

            if (videoEnded || playFailed) {
                if (videoView != null) {
                    videoView.pause();
                }
                showInteractDialog();
            } else {
                stopTimers();
                handleAdClose(adModel);
            }
        }
    }

    /**
     * Example: an exposure delay of 1000 gives a delay of 900, and 50 gives -50, clamped to 0. A
     * new startTime is stamped, also into a countdown dialog, and ExposureTimer runs the exposure
     * and show reports after the delay, keyed by startTime. With no delay, both reports are sent
     * right away.
     */
    private void startRewardTimer() {
        AdExtraInfo extInfo = adModel.getExtraInfo();
        ClickReporter2.reportExposureStart(adModel, sourceAppend, requestId, String.valueOf(AdConfig.Media.type), 1, containerKey);
        if (extInfo != null && extInfo.getExposureDelay() != 0) {
            long seconds = extInfo.getExposureDelay();
            long delay = 0L;
            if (seconds != 0) {
                delay = seconds - 100;
            }

            if (delay <= 0) {
                delay = 0;
            }

            startTime = System.currentTimeMillis();
            setTag(538120228, startTime);
            adModel.setShowTime(startTime);
            adModel.setStartTime(startTime);
            if (interactDialog instanceof CountdownInteractDialog) {
                ((CountdownInteractDialog) interactDialog).setStartTime(startTime);
            }

            ExposureTimer.getInstance().schedule(startTime, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    ClickReporter2.reportExposure(adModel, sourceAppend, requestId, String.valueOf(AdConfig.Media.type), 1, containerKey, -1);
                    int[] measured = ViewUtil.getViewBounds(RewardVideoView.this);
                    AdReportUtil.reportWithBounds(adModel, AdReportType.SHOW, measured[0], measured[1], measured[2], measured[3], sourceAppend, null);
                }
            }, delay, adModel);
        } else {
            ClickReporter2.reportExposure(adModel, sourceAppend, requestId, String.valueOf(AdConfig.Media.type), 1, containerKey, -1);
            int[] measured = ViewUtil.getViewBounds(RewardVideoView.this);
            AdReportUtil.reportWithBounds(adModel, AdReportType.SHOW, measured[0], measured[1], measured[2], measured[3], sourceAppend, null);
        }
    }

    /**
     * Completion grants the reward if it is still pending. It reports position and duration (from
     * the fields once the player is released) every time but VIDEO_COMPLETE only once, then stops
     * timers and runs the close flow.
     */
    public void onVideoComplete() {
        if (!rewardGiven) {
            rewardGiven = true;
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
            }
            showFinalCard();
        }

        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }

        int position = videoView == null ? (int) currentPosition : videoView.getCurrentPosition();
        int duration = videoView == null ? (int) videoDuration : videoView.getDuration();
        ClickReporter2.reportVideoComplete(adModel, position, duration, 1, sourceAppend, requestId);

        if (!videoCompleted) {
            videoCompleted = true;
            AdReportUtil.report(adModel, AdReportType.VIDEO_COMPLETE, sourceAppend, null);
        }

        stopTimers();
        handleAdClose(adModel);
    }

    /**
     * Only dismisses the tip toast; the interact dialog and popups are left as they are.
     */
    public void dismissInteractView() {
        if (tipView != null) {
            tipView.dismiss();
        }
    }

    public void onCloseButton() {
        handleClose();
    }

    /**
     * Clears dialogShowing before resuming, since onAdResume does nothing while it is set.
     */
    public void onDialogDismiss() {
        dialogShowing = false;
        onAdResume();
    }

    public void onFinishRequest() {
        closeAd();
    }

    /**
     * Sets dialogShowing before pausing so that a resume arriving while the dialog is up is
     * ignored.
     */
    public void onDialogShow() {
        dialogShowing = true;
        onAdPause();
    }

    /**
     * Native-style ads not reached through a close replay in place: the card restarts, the video
     * resumes, the skip view returns and the card background is hidden. Otherwise the card stops
     * and the ad closes as an ending. Any exception is logged and not rethrown.
     */
    public void onReplayAction() {
        try {
            if (!endFlow && isNativeStyle) {
                if (bottomCardView != null) {
                    bottomCardView.restart();
                }
                if (videoView != null) {
                    videoView.resume();
                }
                showSkipView();
                cardController.hideBackground();
            } else {
                if (bottomCardView != null) {
                    bottomCardView.stop();
                }
                onCloseAction(true);
                ClickReporter2.reportReplayClose(adModel, sourceAppend);
            }
        } catch (Exception e) {
            String err = StringDecryptor.decode(new byte[]{}, 175) + e.getMessage();
            LogUtil.e(StringDecryptor.decode(new byte[]{}, 161), err);
        }
    }

    public void hideSkipButton() {
        if (skipView != null) {
            skipView.setVisibility(ViewBase.GONE);
        }
    }

    /**
     * Stops the player but keeps its reference, so positions can still be read. canToggleMute is
     * set back to true, and exceptions from shutting down the executor are ignored.
     */
    public void stopTimers() {
        canToggleMute = true;
        dismissInteractView();
        if (videoView != null) {
            videoView.stop();
        }
        try {
            if (scheduler != null) {
                scheduler.shutdown();
            }
        } catch (Exception e) {
        }
    }

    /**
     * After this, videoView is null: position reads fall back to the stored fields, and
     * onCloseAction reports 0.
     */
    public void releaseVideoView() {
        if (videoView != null) {
            videoView.stop();
            videoView.setVisibility(ViewBase.GONE);
            videoView = null;
        }
    }

    /**
     * Example: a 15000 ms video with rewardSeconds 30 gives 15, and a 45000 ms video gives 30.
     */
    private void updateRemainSeconds() {
        if (videoView != null) {
            remainSeconds = Math.min(videoView.getDuration() / 1000, rewardSeconds);
        }
    }

    @Override
    public void onAdDestroy() {
        double clickUpX = 0;
        double clickDownX = 0;
        double clickDownY = 0;

        if (bottomCardView != null) {
            clickDownX = bottomCardView.getDownX();
            clickUpX = bottomCardView.getUpX();
            clickDownY = bottomCardView.getDownY();
        }
        ClickReporter2.reportDestroy(adModel, sourceAppend, clickDownX, clickUpX, clickDownY);

        stopTimers();
        ExposureTimer.getInstance().cancel(startTime);
        cardController.destroyView();

        if (containerProvider != null) {
            containerProvider.release();
        }
    }

    @Override
    public void onBackPressed() {
        handleEndAction();
    }

    @Override
    public void onAdPause() {
        if (videoView != null) {
            videoView.pause();
        }
        cardController.onPause();
        cardController.setMuted(true);
    }

    @Override
    public void onAdResume() {
        if (!dialogShowing && !playFailed) {
            if (needRecover && videoView != null) {
                needRecover = false;
                videoView.stop();
                videoView.seekTo(savedPosition);
            }
            if (!cardController.isBackgroundVisible()) {
                if (videoView != null) {
                    videoView.resume();
                }
                return;
            }
            cardController.resume();
            cardController.setMuted(muted);
        }
    }

    /**
     * The card is shown in place of a landing page. A click pauses the video; a close leaves the
     * already released player alone. Example with delaySeconds 3: the background or action layout
     * shows now, and the action layout is posted for 3000 ms later. With no delay, it shows at
     * once. Exceptions are logged.
     */
    private void switchToCard(boolean isCloseAction, int trigger) {
        try {
            endFlow = isCloseAction;
            if (!isCloseAction) {
                if (videoView != null) {
                    videoView.pause();
                }
            }

            if (bottomCardView != null) {
                bottomCardView.onEndCardShow();
            }

            if (cardController != null) {
                if (delaySeconds > 0) {
                    if (!paused && allowPlay) {
                        cardController.showActionLayout();
                    } else {
                        cardController.showBackground();
                    }
                    hideSkipButton();
                    cardController.showDetail();
                    cardController.setTrigger(trigger);
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cardController.showActionLayout();
                        }
                    }, delaySeconds * 1000);
                } else {
                    hideSkipButton();
                    cardController.showDetail();
                    cardController.setTrigger(trigger);
                    cardController.showActionLayout();
                }
            }
        } catch (Exception e) {
            String err = StringDecryptor.decode(new byte[]{}, 105) + e.getMessage();
            LogUtil.e(StringDecoderB.decode(new byte[]{}, 253), err);
        }
    }

    /**
     * autoStart is true only for a click (not a close) after the video failed or completed. The
     * finish type takes the completed form only when the video completed without failing, and the
     * played time falls back to currentPosition after release.
     */
    private void openLandingPage(boolean isClose, int type) {
        String finishType = StringDecryptor.decode(new byte[]{}, 215);
        boolean autoStart = (!isClose) && (playFailed || videoCompleted);

        if (videoCompleted && !playFailed) {
            finishType = StringDecoderB.decode(new byte[]{}, 107);
        }

        int playedTime = videoView == null ? (int) currentPosition : videoView.getCurrentPosition();
        JumpUtil.openLandingPageWithTrigger(context, adModel, false, false, backUrlInfo, sourceAppend, -1, 1, sourceFlag, autoStart, finishType, playedTime, isClose, type);
    }

    /**
     * Notifies onAdClose, then reports either a plain close (type 7) or a detailed ending close
     * (type 16, action chosen by clean completion). It cancels the pending exposure and stops
     * timers before finishing the hosting Activity, if the context is one.
     */
    public void onCloseAction(boolean isEndings) {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClose();
        }

        int position = videoView == null ? 0 : videoView.getCurrentPosition();
        if (!isEndings) {
            ClickReporter2.reportAdClose(adModel, sourceAppend, requestId, 1, position, 7);
        } else {
            String action = StringDecoderB.decode(new byte[]{}, 3);
            if (videoCompleted && !playFailed) {
                action = StringDecoderB.decode(new byte[]{}, 168);
            }
            ClickReporter2.reportAdCloseDetail(adModel, sourceAppend, requestId, -1, position, 16, action, -1, null);
        }
        ExposureTimer.getInstance().cancel(startTime);
        stopTimers();

        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Looks up the title, cover and action elements inside one named cover container; any that are
     * missing are skipped.
     */
    private void bindTitleAndCover(ViewBase vb, AdModel adModel, Context context) {
        ViewBase coverContainer = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 153));
        if (coverContainer != null) {
            ViewBase text = coverContainer.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 132));
            if (text instanceof NativeText) {
                titleText = (NativeText) text;
            }
            ViewBase image = coverContainer.findViewBaseByName(StringDecoderB.decode(new byte[]{}, 107));
            if (image instanceof NativeImage) {
                coverImage = (NativeImage) image;
            }
        }

        String title = adModel.getBrandName();
        String coverText = adModel.getAdText();
        if (coverText == null) {
            coverText = "";
        }

        Bitmap icon = ImageCache.getInstance().loadBitmap(adModel.getIconUrl());
        // The brand name is prefixed to the ad text only when there is no icon. Chinese titles are
        // cut to 4 characters and others to 8, so "Sunflower Games" becomes "Sunflowe".
        if (icon == null && !TextUtils.isEmpty(title)) {
            if (ClickReporter.containsChinese(title)) {
                if (title.length() > 4) {
                    title = title.substring(0, 4);
                }
            } else if (title.length() > 8) {
                title = title.substring(0, 8);
            }

            coverText = title + coverText;
        }
        setTitleAndIcon(coverText, icon);

        ViewBase actionElement = null;
        if (coverContainer != null) {
            actionElement = coverContainer.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 22));
        }

        if (actionElement instanceof NativeImage) {
            actionImage = (NativeImage) actionElement;
            // A built-in asset image is used only when the template gives the action image no
            // source.
            if (com.vivo.advv.TextUtils.isEmpty(actionImage.getSrc())) {
                Drawable image = BitmapUtil.loadAssetDrawable(context, StringDecryptor.decode(new byte[]{}, 22));
                actionImage.setImageDrawable(image, true);
            }
        }

        cardController.setCover(coverText, icon);
    }

    @Override
    public void bindAd(AdModel adModel, BackUrlInfo backUrlInfo, String sourceAppend, int sourceFlag, int position, boolean muted) {
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        this.requestId = adModel.getRequestId();
        this.sourceFlag = sourceFlag;
        isNativeStyle = AdUtils.isNativeStyle(adModel);
        this.muted = muted;

        AdExtraInfo adExtraInfo = adModel.getExtraInfo();
        if (adExtraInfo != null && context != null) {
            //创建interactDialog
            if (adModel.getExtraInfo().getRewardDialogType() == 1 && adModel.getExtraInfo().getRewardDialogStyle() != 1) {
                interactDialog = new CountdownInteractDialog(context, adModel.getExtraInfo().getCountdownSeconds());
            } else {
                interactDialog = new DefaultInteractDialog(context);
            }
            this.muted = adModel.getExtraInfo().isMute();
        }

        if (interactDialog != null) {
            interactDialog.bindAd(adModel);
        }

        resetState();
        AdExtraInfo extraInfo = adModel.getExtraInfo();
        if (extraInfo != null) {
            // Card layout is on when flag 3 from getFlags, read through JumpUtil.getFlag, equals
            // 1; it changes how handleClose treats a close.
            int adExtraStyle = JumpUtil.getFlag(extraInfo.getFlags(), 3);
            useCardLayout = (adExtraStyle == 1);

            skipPercent = extraInfo.getSkipPercent();
            checkInterval = extraInfo.getStuckCheckInterval();
            extraInfo.getPlayPercent();
            rewardSeconds = extraInfo.getRewardSeconds();
            delaySeconds = extraInfo.getEndCardDelay();
            showEndCard = extraInfo.isShowEndCard();
            closeStage = extraInfo.getShowReportStage();

            this.muted = extraInfo.isMute();
        }

        cardController.setAdData(adModel, sourceAppend, backUrlInfo, sourceFlag, position);
        bindVirtualView(adModel, null, context);
        cardController.setNativeStyle(isNativeStyle);
        cardController.setLandscape(isLandscape);
        cardController.setMuted(this.muted);
        if (videoView != null) {
            videoView.setMute(this.muted);
        }
        // The web callback feeds paused and allowPlay for switchToCard. In portrait, a load error
        // marks the card paused and reports once; in landscape it only clears touchActive. Clicks
        // are reported from here only in landscape.
        cardController.setEventListener(new WebCallback() {
            private boolean reported = false;

            @Override
            public void onLoadError(String message) {
                if (isLandscape) {
                    touchActive = false;
                } else {
                    paused = true;
                    if (!reported) {
                        ClickReporter2.reportAction(RewardVideoView.this.adModel, StringDecryptor.decode(new byte[]{}, 164), sourceAppend, "");
                        reported = true;
                    }
                }
            }

            @Override
            public void onLoaded() {
                touchActive = true;
                allowPlay = true;
            }

            @Override
            public void onClick(int actionType, boolean isJump, ClickSource clickSource) {
                if (isLandscape) {
                    // The -999 coordinates stand for a click with no touch position; it is
                    // reported with area 6 and scene 1.
                    AdClickInfo clickInfo = new AdClickInfo().setRawX(-999).setRawY(-999).setX(-999).setY(-999).setOffsetX(0.0).setOffsetY(0.0).setClickArea(6).setClickScene(1).setClickSource(clickSource);

                    reportClickEvent(clickInfo, false, "", -1);
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdClick();
                    }
                }
            }

            @Override
            public void onDismiss() {
            }
        });
        cardController.load();
    }

    /**
     * Jumps without a callback, so neither the card nor the landing page opens afterwards. It
     * returns early when the context is not a live Activity, and it reports with action type -2.
     */
    private void openAdPage(AdClickInfo clickInfo) {
        Context ctx = getContext();
        if (!(ctx instanceof Activity) || ((Activity) ctx).isFinishing()) {
            return;
        }

        // Jump type 2 marks a jump made from a dialog.
        boolean dialogJump = clickInfo.jumpType == 2;
        clickInfo.setSourceAppend(sourceAppend)
                .setRequestId(requestId)
                .setBackUrlInfo(backUrlInfo)
                .setRenderType(1)
                .setSourceFlag(sourceFlag)
                .setRawX(lastRawX)
                .setRawY(lastRawY)
                .setOffsetY(0.0)
                .setOffsetX(0.0)
                .setDialogJump(dialogJump);

        adModel.prepareClick();

        ClickHandler.handleClick(ctx, adModel, clickInfo);

        reportClickEvent(clickInfo, false, StringDecryptor.decode(new byte[]{}, 165), -2);
    }

    private void bindVirtualView(AdModel adModel, AdParams adParams, Context ctx) {
        if (adParams != null) {
            sourceAppend = adParams.getSourceAppend();
        }

        if (adParams != null) {
            adParams.getVideoPolicy();
        }

        // All element lookups below use names within the holder's view; if that view is not an
        // IContainer, nothing is bound and the view is never added.
        View view = containerProvider.getView();

        if (view instanceof IContainer) {
            ViewBase vb = ((IContainer) view).getVirtualView();
            if (vb != null) {
                skipView = vb.findViewBaseByName(StringDecoderB.decode(new byte[]{}, 191));
                if (skipView != null) {
                    skipView.setVisibility(ViewBase.VISIBLE);
                }

                cardController.bindViews(this, vb);

                ViewBase playerElement = vb.findViewBaseByName(StringDecoderB.decode(new byte[]{}, 128));
                if (playerElement instanceof VideoPlayerView) {
                    videoView = (VideoPlayerView) playerElement;
                    // The player gets auto-start, the shared listener, the video id, cover,
                    // position id, token and mute state here; bindLanding sets them again before
                    // starting.
                    videoView.setAutoStart(true);
                    videoView.setPlayListener(playerListener);

                    AdImageInfo info = adModel.getVideoInfo();
                    if (info != null) {
                        videoView.setVideoId(info.getVideoId());
                        videoView.setCoverUrl(info.getCoverUrl());
                    }

                    videoView.setPositionId(adModel.getPositionId());
                    videoView.setToken(adModel.getToken());

                    if (!showEndCard) {
                        videoView.setShowCover(false);
                    }
                    videoView.setShowProgress(true);
                    videoView.setMute(muted);
                }

                // The mute icon is shown only for ad style 4. It uses built-in frame images when
                // either template frame URL is empty, and its frames are replaced only when both
                // bitmaps load. For other styles it is hidden.
                boolean isDownload = adModel.getAdStyle() == 4;
                ViewBase muteIconElement = vb.findViewBaseByName(StringDecoderB.decode(new byte[]{}, 185));
                if (muteIconElement instanceof FrameImageView) {
                    frameView = (FrameImageView) muteIconElement;
                    if (isDownload) {
                        String f1 = frameView.getFrameUrl1();
                        String f2 = frameView.getFrameUrl2();

                        if (com.vivo.advv.TextUtils.isEmpty(f1) || com.vivo.advv.TextUtils.isEmpty(f2)) {
                            f1 = StringDecoderB.decode(new byte[]{}, 250);
                            f2 = StringDecoderB.decode(new byte[]{}, 194);
                        }

                        Bitmap f1Bmp = BitmapUtil.loadAssetBitmap(ctx, f1);
                        Bitmap f2Bmp = BitmapUtil.loadAssetBitmap(ctx, f2);
                        if (f1Bmp != null && f2Bmp != null) {
                            frameView.setFrames(new Bitmap[]{f1Bmp, f2Bmp});
                        }

                        if (muted) {
                            frameView.showFrame1();
                        } else {
                            frameView.showFrame2();
                        }
                    } else {
                        muteIconElement.setVisibility(ViewBase.GONE);
                    }
                }

                bindTitleAndCover(vb, adModel, ctx);
                bindTipViews(vb);
                bindTextFields(vb, adModel);
                bindAppInfo(vb, adModel, ctx);

                cardController.bindAdInfo(ctx);

                ViewBase endCardElement = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 95));
                if (endCardElement instanceof AdTextView) {
                    endCardView = (AdTextView) endCardElement;
                    endCardView.bindAd(adModel);
                }

                cardController.bindButton();

                // The bottom card supplies containerKey, which is passed to every click report
                // from this view, and it sends its clicks back through this view's listener
                // methods.
                ViewBase cardElement = vb.findViewBaseByName(StringDecoderB.decode(new byte[]{}, 213));
                if (cardElement instanceof CardView) {
                    bottomCardView = (CardView) cardElement;
                    containerKey = bottomCardView.getContainerKey();

                    bottomCardView.setClickListener(this);
                    ViewBase anchorView = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 162));
                    bottomCardView.bindAd(this.adModel, anchorView);
                }
            }

            // Events of type 0 are routed to process() only after this registration; the template
            // view is added and playback begins only when a VafContext exists.
            if (containerProvider != null) {
                VafContext vafContext = containerProvider.getVafContext();
                if (vafContext != null) {
                    vafContext.getEventManager().register(0, this);
                    this.addView(view);
                    bindLanding(adModel);
                }
            }
        }
    }

    /**
     * Action 505 jumps with the adClickListener callback and grants the reward; other actions jump
     * plainly. Both notify onAdClick afterwards.
     */
    public void handleRewardClick(int clickX, int clickY, int actionType, AdModel adModel, ClickSource clickSource) {
        boolean autoDownload = AutoDownloadUtils.isEndCardAutoDownload(adModel);
        if (actionType == 505) {
            AdClickInfo clickInfo = new AdClickInfo().setAutoDownload(autoDownload).setClickArea(4).setButtonType(1).setClickScene(1).setX(clickX).setY(clickY).setClickSource(clickSource);
            openAdPageWithListener(clickInfo, false, actionType, adClickListener);
            grantReward();
        } else {
            AdClickInfo clickInfo = new AdClickInfo().setAutoDownload(autoDownload).setClickArea(4).setButtonType(1).setClickScene(1).setX(clickX).setY(clickY).setClickSource(clickSource);
            openAdPage(clickInfo);
        }

        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClick();
        }
    }

    /**
     * With no end page URL, the player is released. A native-style ad shows the card with trigger
     * 2. An ad with a landing page opens it and closes as an ending. Otherwise the skip view hides
     * and the card's click text shows. With an end page URL, that page opens and the ad closes
     * normally.
     */
    private void handleAdClose(AdModel ad) {
        if (bottomCardView != null) {
            bottomCardView.stop();
        }
        closeTriggered = true;

        String udcSchema = ad.getEndPageUrl();
        if (TextUtils.isEmpty(udcSchema)) {
            releaseVideoView();
            if (isNativeStyle) {
                switchToCard(true, 2);
            } else {
                if (ad.hasLandingPage()) {
                    openLandingPage(true, 2);
                    onCloseAction(true);
                } else {
                    if (skipView != null) {
                        skipView.setVisibility(ViewBase.GONE);
                    }
                    cardController.showClickText();
                    ClickReporter2.reportAction(ad, StringDecryptor.decode(new byte[]{}, 67), sourceAppend, "");
                }
            }
        } else {
            releaseVideoView();
            JumpUtil.openLandingPage(getContext(), ad, false, false, backUrlInfo, sourceAppend, -1, 1, sourceFlag, false, "", -1, false);
            closeAd();
        }
    }

    /**
     * All three tip elements start hidden; showRewardTips, showFinalCard and updateCountdown make
     * them visible later. The hint gets default text when the template gives it none.
     */
    private void bindTipViews(ViewBase vb) {
        ViewBase hintElement = vb.findViewBaseByName(StringDecoderB.decode(new byte[]{}, 248));
        if (hintElement instanceof NativeText) {
            hintElement.setVisibility(ViewBase.GONE);
            hintText = (NativeText) hintElement;

            if (com.vivo.advv.TextUtils.isEmpty(hintText.getText())) {
                hintText.setText(StringDecryptor.decode(new byte[]{}, 90));
            }
        }

        ViewBase dividerElement = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 84));
        if (dividerElement instanceof NativeLine) {
            dividerElement.setVisibility(ViewBase.GONE);
            dividerLine = (NativeLine) dividerElement;
        }

        ViewBase countdownElement = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 49));
        if (countdownElement instanceof NativeText) {
            countdownElement.setVisibility(ViewBase.GONE);
            countdownText = (NativeText) countdownElement;
        }
    }

    /**
     * With no icon, the cover image is hidden rather than left blank; the title is set only when
     * it is non-empty.
     */
    public void setTitleAndIcon(String title, Bitmap icon) {
        if (icon != null) {
            if (coverImage != null) {
                coverImage.setBitmap(icon);
            }
        } else {
            if (coverImage != null) {
                coverImage.setVisibility(ViewBase.GONE);
            }
        }

        if (titleText != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    /**
     * Without app info, every rating, label, subtitle and icon element is hidden.
     */
    private void bindAppInfo(ViewBase vb, AdModel adModel, Context context) {
        AdAppInfo appInfo = adModel.getAppInfo();

        ViewBase ratingView = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 68));
        ViewBase ratingTextView = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 19));
        ViewBase labelView = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 17));
        ViewBase subtitleView = vb.findViewBaseByName(StringDecoderB.decode(new byte[]{}, 46));
        ViewBase iconView = vb.findViewBaseByName(StringDecoderB.decode(new byte[]{}, 41));

        if (appInfo != null) {
            float ratingNumber = appInfo.getRating();

            // The displayed rating is clamped to the range 4 to 5: 3.2 shows as 4.0, 4.6 stays,
            // 5.3 shows as 5.0.
            if (ratingNumber < 4) {
                ratingNumber = 4F;
            }
            if (ratingNumber > 5) {
                ratingNumber = 5F;
            }

            if (ratingView instanceof RatingView) {
                RatingView ratingStar = (RatingView) ratingView;
                ratingStar.setRating(ratingNumber);
            }
            if (ratingTextView instanceof NativeText) {
                NativeText textView = (NativeText) ratingTextView;
                if (com.vivo.advv.TextUtils.isEmpty(textView.getText())) {
                    textView.setText(String.valueOf(ratingNumber));
                }
            }

            if (subtitleView instanceof NativeText) {
                NativeText textView = (NativeText) subtitleView;
                if (com.vivo.advv.TextUtils.isEmpty(textView.getText())) {
                    String subtitle = appInfo.getSubtitle();
                    if (!com.vivo.advv.TextUtils.isEmpty(subtitle)) {
                        // The subtitle is shown only when the template element is empty and the
                        // app has one, with a fixed suffix added.
                        textView.setText(subtitle + StringDecoderB.decode(new byte[]{}, 38));
                    }
                }
            }

            if (iconView instanceof NativeImage) {
                NativeImage appIconView = (NativeImage) iconView;
                if (com.vivo.advv.TextUtils.isEmpty(appIconView.getSrc())) {
                    Drawable image = BitmapUtil.loadAssetDrawable(context, StringDecryptor.decode(new byte[]{}, 74));
                    appIconView.setImageDrawable(image, true);
                }
            }
        } else {
            if (ratingView != null) {
                ratingView.setVisibility(ViewBase.GONE);
            }
            if (ratingTextView != null) {
                ratingTextView.setVisibility(ViewBase.GONE);
            }
            if (labelView != null) {
                labelView.setVisibility(ViewBase.GONE);
            }
            if (subtitleView != null) {
                subtitleView.setVisibility(ViewBase.GONE);
            }
            if (iconView != null) {
                iconView.setVisibility(ViewBase.GONE);
            }
        }
    }

    /**
     * Starts playback only when there is a video URL and a player element. Without a URL, or for
     * any material type other than 9, closeStage becomes 0, so the show report always waits for
     * exposure.
     */
    private void bindLanding(AdModel adModel) {
        AdImageInfo info = adModel.getVideoInfo();
        landingUrl = "";
        if (info != null) {
            landingUrl = info.getVideoUrl();
            VideoPlayerView video = videoView;
            if (!TextUtils.isEmpty(landingUrl) && video != null) {
                video.setVideoId(info.getVideoId());
                video.setCoverUrl(info.getCoverUrl());
                video.setPositionId(adModel.getPositionId());
                video.setToken(adModel.getToken());
                video.setMute(muted);
                video.setPlayListener(playerListener);
                video.prepare();
                video.start();
            }
        }
        if (adModel.getMaterialType() != 9 || TextUtils.isEmpty(landingUrl)) {
            closeStage = 0;
        }
    }

    /**
     * For non-app ads, the six app detail elements are hidden. For app ads, each one is filled
     * only if the template left its text empty.
     */
    private void bindTextFields(ViewBase vb, AdModel adModel) {
        ViewBase appNameElement = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 49));
        ViewBase versionElement = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 24));
        ViewBase sizeElement = vb.findViewBaseByName(StringDecoderB.decode(new byte[]{}, 242));
        ViewBase viewBase4 = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 183));
        ViewBase viewBase5 = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 81));
        ViewBase developerElement = vb.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 22));

        if (!AdTypeUtils.isAppAd(adModel)) {
            if (appNameElement != null) {
                appNameElement.setVisibility(ViewBase.GONE);
            }
            if (versionElement != null) {
                versionElement.setVisibility(ViewBase.GONE);
            }
            if (sizeElement != null) {
                sizeElement.setVisibility(ViewBase.GONE);
            }
            if (viewBase4 != null) {
                viewBase4.setVisibility(ViewBase.GONE);
            }
            if (viewBase5 != null) {
                viewBase5.setVisibility(ViewBase.GONE);
            }
            if (developerElement != null) {
                developerElement.setVisibility(ViewBase.GONE);
            }

        } else {
            AdAppInfo info = adModel.getAppInfo();

            if (appNameElement instanceof NativeText) {
                NativeText text = (NativeText) appNameElement;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(info.getAppName());
                }
            }
            if (versionElement instanceof NativeText) {
                NativeText text = (NativeText) versionElement;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(StringDecoderB.decode(new byte[]{}, 224) + info.getVersionName());
                }
            }
            if (sizeElement instanceof NativeText) {
                NativeText text = (NativeText) sizeElement;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    // The size is divided by 1024 with integer division before the suffix:
                    // 52428800 shows as 51200.
                    text.setText(info.getSize() / 1024L + StringDecoderB.decode(new byte[]{}, 163));
                }
            }
            if (viewBase4 instanceof NativeText) {
                NativeText text = (NativeText) viewBase4;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(StringDecoderB.decode(new byte[]{}, 165));
                }
            }
            if (viewBase5 instanceof NativeText) {
                NativeText text = (NativeText) viewBase5;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(StringDecryptor.decode(new byte[]{}, 95));
                }
            }

            if (developerElement instanceof NativeText) {
                NativeText text = (NativeText) developerElement;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(info.getDeveloper());
                }
            }
        }
    }

    /**
     * A fresh PopupView is created for each request, and its listener pauses and resumes playback
     * around it.
     */
    private void showCloseDialog(int actionType) {
        if (adModel == null) {
            return;
        }

        dialog = new PopupView(getContext(), adModel, sourceAppend);
        if (dialogListener != null) {
            dialog.setDialogListener(dialogListener);
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show(actionType);
        }
    }

    /**
     * Like openAdPage, but it keeps the click's own coordinates and passes a jump callback; it
     * returns early when the context is not a live Activity.
     */
    private void openAdPageWithListener(AdClickInfo clickInfo, boolean isReport, int actionType, ClickHandler.JumpCallback listener) {
        Context context = getContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }

        boolean dialogJump = clickInfo.jumpType == 2;
        clickInfo.setSourceAppend(sourceAppend).setRequestId(requestId).setBackUrlInfo(backUrlInfo).setRenderType(1).setSourceFlag(sourceFlag).setDialogJump(dialogJump);
        adModel.prepareClick();

        ClickHandler.handleClick(context, adModel, clickInfo, listener);
        reportClickEvent(clickInfo, isReport, "", actionType);
    }

    /**
     * A dialog ad click uses button type 1 and scene 1, jumps with the callback and grants the
     * reward. Any other action uses button type 2 and scene 2 and jumps plainly.
     */
    public void handleClickEvent(int clickX, int clickY, int actionType, AdModel adModel, ClickSource clickSource) {
        boolean autoDownload = AutoDownloadUtils.isButtonAutoDownload(adModel);
        if (actionType == RetainDialog.ACTION_AD_CLICK) {
            AdClickInfo clickInfo = new AdClickInfo().setX(clickX).setY(clickY).setClickArea(4).setButtonType(1).setClickScene(1).setClickSource(clickSource).setAutoDownload(autoDownload);
            openAdPageWithListener(clickInfo, false, actionType, adClickListener);
            grantReward();
        } else {
            AdClickInfo clickInfo = new AdClickInfo().setX(clickX).setY(clickY).setClickArea(4).setButtonType(2).setClickScene(2).setClickSource(clickSource).setAutoDownload(autoDownload);
            openAdPage(clickInfo);
        }
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClick();
        }
    }

    public void showTip(String text) {
        if (tipView != null) {
            tipView.show(text);
        }
    }

    /**
     * Example: remain 15 and current 6 display 9 between a fixed prefix and suffix. A negative
     * argument leaves the text unchanged.
     */
    public void updateCountdown(long remain, long current) {
        if (remain < 0 || current < 0) {
            return;
        }
        if (countdownText != null) {
            if (countdownText.getVisibility() != ViewBase.VISIBLE) {
                countdownText.setVisibility(ViewBase.VISIBLE);
            }
            countdownText.setText(StringDecryptor.decode(new byte[]{}, 224) + (remain - current) + StringDecoderB.decode(new byte[]{}, 93));
        }
    }

    @Override
    public void onViewClick(ViewBase vb, boolean isAutoDl, String actionParam, int rawX, int rawY, int x, int y) {
        AdClickInfo clickInfo = new AdClickInfo();
        clickInfo.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickSource(ClickSource.CLICK);
        clickAdWithListener(null, clickInfo, actionParam, containerKey, adClickListener);
    }

    @Override
    public void onViewSlide(ViewBase view, boolean autoDownload, String actionParam, int slideType, double slideValue, int rawX, int rawY, int x, int y) {
        AdClickInfo clickInfo = new AdClickInfo();
        clickInfo.setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickSource(ClickSource.GESTURE);
        clickAdWithListener(null, clickInfo, actionParam, containerKey, adClickListener);
    }

    @Override
    public void onAreaClick(ViewBase viewBase, ClickAreaInfo areaInfo, boolean isReport) {
        String actionParam = ViewLayoutUtils.getActionParamString(viewBase);

        AdClickInfo clickInfo = new AdClickInfo();
        clickInfo.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setClickSource(ClickSource.GESTURE);

        clickAdWithListener(areaInfo, clickInfo, actionParam, containerKey, adClickListener);
    }

    /**
     * onAdClick fires before the Activity check, so a click is notified even when no jump happens.
     * Area and button are set to -1 and dialog jump is off, and openResult is kept for this and
     * later reports.
     */
    private void clickAdWithListener(ClickAreaInfo areaInfo, AdClickInfo clickInfo, String actionParam, String key, ClickHandler.JumpCallback listener) {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClick();
        }
        Context context = getContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }

        clickInfo.setClickArea(-1)
                .setButtonType(-1)
                .setSourceAppend(sourceAppend)
                .setRequestId(requestId)
                .setBackUrlInfo(backUrlInfo)
                .setRenderType(1)
                .setSourceFlag(sourceFlag)
                .setDialogJump(false);

        adModel.prepareClick();

        openResult = ClickHandler.handleClick(context, adModel, clickInfo, listener);

        reportAdClick(areaInfo, clickInfo, actionParam, StringDecoderB.decode(new byte[]{}, 42), -1, key);
    }

    /**
     * Tells ExposureTimer about the click under startTime. The raw CLICK report fills the four
     * unused coordinate slots with -999, and the detailed report carries the stored jump result.
     */
    public void reportAdClick(ClickAreaInfo areaInfo, AdClickInfo clickInfo, String actionParam, String reportType, int clickArea, String source) {
        ExposureTimer.getInstance().onClick(startTime);
        AdReportUtil.reportClick(adModel, AdReportType.CLICK, clickInfo.rawX, clickInfo.rawY, clickInfo.x, clickInfo.y, -999, -999, -999, -999, areaInfo, sourceAppend, clickInfo.extraParam, null);
        clickInfo.setSourceAppend(sourceAppend).setJumpResult(openResult).setRequestId(requestId).setRenderType(1);
        ClickReporter2.reportClick(adModel, clickInfo, actionParam, String.valueOf(AdConfig.Media.type), reportType, clickArea, source);
    }

    /**
     * Reports a click made from dialogs or buttons. The area id and type come from the click info,
     * and the result report sends -1 and -999 for its unset values.
     */
    public void reportClickEvent(AdClickInfo clickInfo, boolean isReport, String backUrl, int actionType) {
        ExposureTimer.getInstance().onClick(startTime);

        ClickAreaInfo areaInfo = new ClickAreaInfo(adModel.getAdId());
        areaInfo.setAreaId(clickInfo.clickAreaId);
        areaInfo.setAreaType(clickInfo.clickAreaType);

        AdReportUtil.reportClick(adModel, AdReportType.CLICK, clickInfo.rawX, clickInfo.rawY, clickInfo.x, clickInfo.y, -999, -999, -999, -999, areaInfo, sourceAppend, clickInfo.extraParam, null);

        AdModel model = adModel;
        Map<String, String> extensions = new HashMap<>();
        if (actionType == 3 || actionType == 4 || actionType == 505 || actionType == 503) {
            if (model != null) {
                AdExtraInfo extInfo = model.getExtraInfo();
                if (extInfo != null) {
                    int rewardType = extInfo.getRewardDialogType();

                    if (rewardType == 1) {
                        List<AdRewardItem> rewardInfo = extInfo.getRewardItems();
                        if (rewardInfo != null && rewardInfo.size() > 0) {
                            AdRewardItem item = rewardInfo.get(0);
                            if (item != null) {
                                int openRewardDuration = item.getRewardSeconds();

                                if (actionType == 505 || actionType == 503) {
                                    if (openRewardDuration >= 10) {
                                        String durations = String.valueOf(10);
                                        extensions.put(StringDecryptor.decode(new byte[]{}, 146), durations);
                                    }
                                } else if (openRewardDuration > 0) {
                                    String durations = String.valueOf(openRewardDuration);
                                    extensions.put(StringDecoderB.decode(new byte[]{}, 65), durations);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (actionType == 505) {
            String isCustomClick = String.valueOf(0);
            extensions.put(StringDecryptor.decode(new byte[]{}, 53), isCustomClick);
        } else if (actionType == 503) {
            String isCustomClick = String.valueOf(1);
            extensions.put(StringDecoderB.decode(new byte[]{}, 204), isCustomClick);
        }

        clickInfo.setJumpResult(openResult).setSourceAppend(sourceAppend).setRequestId(requestId).setRenderType(1);

        ClickReporter2.reportClickResult(adModel, -1, clickInfo, String.valueOf(AdConfig.Media.type), isReport, backUrl, -999);
    }

    /**
     * Closes the event gate; only allowStart opens it again.
     */
    private void resetState() {
        canStart = false;
    }

    @Override
    public void onAdStop() {
    }

    @Override
    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardVideoAdListener = listener;
    }
}
