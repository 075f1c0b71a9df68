package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdExtraInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdRoundTextView;
import com.vivo.ad.view.dialog.DialogListener;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.RewardViewListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceUtil;

import app.util.IdGenerator;

/**
 * The reward ad's screen: a content area for the ad's media, the close/mute overlay ({@link RewardAdLayout})
 * over it, and the end card a subclass lays out beside (landscape) or under (portrait) the content. A
 * subclass lays out either a dialog card (layoutSideDialog / layoutBottomDialog / layoutCompactDialog) or
 * a banner card (layoutSideBanner / layoutBottomBanner); clicks on the card go to the {@link AdCallback}
 * with their interaction type.
 */
public class AdContainerView extends RelativeLayout {
    /** The id of the end card, which the content area is laid out beside. */
    protected final int AD_CONTENT_ID = IdGenerator.nextId();
    /** The reward dialog style of the compact bottom card. */
    public static final int STYLE_COMPACT = 2;

    /** Told of clicks on the end card: the button (type 0, 3 in guide mode) and the background (type 4). */
    public interface AdCallback {
        void onAdClick(AdClickInfo clickInfo, int type);

        void onAdBackgroundClick(AdClickInfo clickInfo, int type);
    }

    protected Context context;
    protected AdModel adModel;
    protected BackUrlInfo backUrlInfo;
    protected String adText;
    protected AdCallback adCallback;
    protected DialogListener dialogListener;
    /** A deep-link ad: its clicks lead the user to its app (interaction type 3). */
    protected boolean isGuideMode;
    protected boolean isBgClickable = true;
    protected boolean isLandscape;
    protected boolean isMuted;
    /** 1 while the reward is still to be earned, 2 once it is. */
    protected int currentState;
    protected int duration;
    protected int showCloseTime;
    protected RelativeLayout contentLayout;
    protected RewardAdLayout overlayView;
    protected AppInfoView appInfoView;
    protected View actionView;

    private final RewardViewListener overlayListener = new RewardViewListener() {
        @Override
        public void onCloseClick() {
            if (adModel != null && adModel.getRetainConfig() != null) {
                overlayView.showDialog();
            }
        }

        @Override
        public void onMuteClick() {
            isMuted = !isMuted;
        }

        @Override
        public void onDialogShow() {
            if (dialogListener != null) {
                dialogListener.onShow();
            }
        }

        @Override
        public void onDialogDismiss() {
            if (dialogListener != null) {
                dialogListener.dismiss();
            }
        }

        @Override
        public void onRetainContinue() {
        }

        @Override
        public void onRetainExit() {
            onHideViews();
        }
    };

    public AdContainerView(Context context) {
        super(context);
        this.context = context;
    }

    public void setAdCallback(AdCallback callback) {
        this.adCallback = callback;
    }

    public void setDialogListener(DialogListener listener) {
        this.dialogListener = listener;
    }

    /**
     * Binds the ad and lays the screen out: the content area, the overlay with its close pill shown after
     * {@code showCloseTime} of {@code duration} seconds (at once when {@code showCloseBtn}), then the card.
     */
    public void bindAdData(AdModel adModel, BackUrlInfo backUrlInfo, String adText, int duration, int showCloseTime, boolean showCloseBtn) {
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.adText = adText;
        this.duration = duration;
        this.showCloseTime = showCloseTime;
        this.isLandscape = DeviceUtil.isLandscape(context);
        this.currentState = 1;
        this.isGuideMode = adModel.getDeepLinkInfo() != null && adModel.getDeepLinkInfo().getStatus() == 1;
        AdExtraInfo extraInfo = adModel.getExtraInfo();
        if (extraInfo != null) {
            isMuted = extraInfo.isMute();
        }

        contentLayout = new RelativeLayout(context);
        contentLayout.setId(IdGenerator.nextId());
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        overlayView = new RewardAdLayout(context);
        overlayView.setLandscape(isLandscape);
        overlayView.bindAd(adModel, overlayListener);
        overlayView.addCloseButton(context);
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (showCloseBtn) {
            overlayView.showCloseButton();
        }

        applyBackground();
        if (isLandscape) {
            layoutSideDialog();
            layoutSideBanner();
        } else {
            if (extraInfo != null && extraInfo.getRewardDialogStyle() == STYLE_COMPACT) {
                layoutCompactDialog();
            } else {
                layoutBottomDialog();
            }
            layoutBottomBanner();
        }
    }

    /** The playing position (ms): the close pill counts down, then shows the close button. */
    public void updateProgress(long currentPosition) {
        if (overlayView == null) {
            return;
        }
        int seconds = (int) (currentPosition / 1000);
        if (seconds >= showCloseTime) {
            overlayView.showCloseButton();
        } else {
            overlayView.setCloseProgress(duration, seconds);
        }
        if (seconds >= duration && currentState == 1) {
            currentState = 2;
            onRefreshDialogContent();
        }
    }

    /** The ad's tag under the content, made once the card is laid out. */
    protected void prepareLayout() {
        if (actionView != null || adModel == null) {
            return;
        }
        AdRoundTextView tag = new AdRoundTextView(context);
        tag.bindAd(adModel, adText);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dip2px(context, 15);
        params.bottomMargin = DensityUtils.dip2px(context, 15);
        tag.setLayoutParams(params);
        actionView = tag;
    }

    protected View getActionView() {
        return actionView;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && adModel != null) {
            onShowDialog();
        }
    }

    /** The screen comes back: the card refreshes. */
    public void onShowDialog() {
    }

    /** The reward is reached: the card shows its reward text. */
    public void onRefreshDialogContent() {
    }

    /** Hides the overlay; subclasses hide their card. */
    public void onHideViews() {
        if (overlayView != null) {
            overlayView.hideAllViews();
        }
    }

    public void applyBackground() {
    }

    public void layoutSideDialog() {
    }

    public void layoutBottomDialog() {
    }

    public void layoutCompactDialog() {
    }

    public void layoutSideBanner() {
    }

    public void layoutBottomBanner() {
    }
}
