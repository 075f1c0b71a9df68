/*
 * A reward ad container that places an AdCardView card to the right of or below the video content.
 * Each layout method (side, bottom, compact) creates the card through initDialogView, adds it
 * directly or inside a black FrameLayout, binds the ad, and reattaches contentLayout beside or
 * above it. It then sets up the mute button on overlayView, brings the overlay to the front, and
 * 100ms later adds the action view to contentLayout. Card button and background clicks go to
 * adCallback with click type codes. onShowDialog, onRefreshDialogContent and onHideViews work on
 * the card afterwards, so a layout method must run first.
 */
package com.vivo.mobilead.unified.base.view.reward;

import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.DensityUtils;

import app.util.IdGenerator;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * 可弹窗广告展示 view
 */
public class DialogAdView extends AdContainerView {

    /**
     * Created anew by each layout method; null until one of them runs.
     */
    private AdCardView dialogView;
    /**
     * Set only by the bottom and compact layouts; the side layout adds the card directly, which is
     * why onHideViews checks it for null.
     */
    private FrameLayout containerLayout;

    public DialogAdView(Context context) {
        super(context);
    }

    /**
     * Reports a button click as type 3 in guide mode and 0 otherwise; the click is dropped while
     * callback, model or click info is null.
     */
    final AdWidgetClickListener btnCallback = new AdWidgetClickListener() {
        @Override
        public void onClick(View view, AdClickInfo clickInfo) {
            if (adCallback != null && adModel != null && clickInfo != null) {
                adCallback.onAdClick(clickInfo, isGuideMode ? 3 : 0);
            }
        }
    };

    /**
     * Reports background clicks as type 4, and only while isBgClickable is set.
     */
    final AdWidgetClickListener bgCallback = new AdWidgetClickListener() {
        @Override
        public void onClick(View view, AdClickInfo clickInfo) {
            if (adCallback != null && isBgClickable && adModel != null && clickInfo != null) {
                adCallback.onAdBackgroundClick(clickInfo, 4);
            }
        }
    };

    /**
     * Each call builds a fresh card (scene 3 in landscape, 1 otherwise) and wires it to the shared
     * listeners and the two click callbacks above.
     */
    private void initDialogView() {
        dialogView = new AdCardView(context);
        // 场景
        dialogView.setScene(isLandscape ? 3 : 1);
        dialogView.setId(AD_CONTENT_ID);
        dialogView.setDialogListener(dialogListener);
        dialogView.setBtnClick(btnCallback);
        dialogView.setBgClick(bgCallback);
    }

    @Override
    public void onShowDialog() {
        // Only state 1 refreshes the card; other states leave it untouched.
        if (currentState == 1) {
            if (dialogView != null) {
                dialogView.refresh();
            }
        }
    }


    @Override
    public void onHideViews() {
        // The base hide runs first, then the card and its container, if any, are hidden too.
        super.onHideViews();
        if (dialogView != null) {
            dialogView.setVisibility(GONE);
        }
        if (containerLayout != null) {
            containerLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onRefreshDialogContent() {
        if (!isGuideMode) {
            // 仅非导流需要刷新dialog
            dialogView.bindDescription(adModel);
        }
    }

    /*
       弹窗卡片在右侧展示
       * */
    @Override
    public void layoutSideDialog() {
        // 初始化弹窗
        initDialogView();
        // In the side layout the card is 334dp wide, full height, and pinned to the right edge.
        RelativeLayout.LayoutParams videoActionParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 334), LayoutParams.MATCH_PARENT);
        videoActionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(dialogView, videoActionParams);

        // The side layout uses the top style; bottom uses the center style and compact uses the
        // bottom style.
        dialogView.applyTopStyle();
        dialogView.bindAd(adModel, adText);

        // contentLayout 置于 dialogView 左侧，避免被 dialogView 遮挡
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        contentLayoutParams.addRule(RelativeLayout.LEFT_OF, dialogView.getId());
        contentLayout.setLayoutParams(contentLayoutParams);

        overlayView.setCloseTextColor(StringDecryptor.decode(new byte[]{}, 32));

        overlayView.addMuteButton(getContext(), DensityUtils.dip2px(getContext(), 20));
        overlayView.setMuteUi(isMuted);
        // The card was added after the overlay, so this moves the overlay back above it and keeps
        // the close and mute controls on top.
        overlayView.bringToFront();
        overlayView.setRewardCloseBg(null);

        // Must come last so the delayed action view is added to contentLayout after it has been
        // positioned beside the card.
        addActionViewDelayed();
    }

    /*
       弹窗卡片在底部展示，contentLayout 置于其上方
    * */
    @Override
    public void layoutBottomDialog() {
        initDialogView();

        // The bottom container spans the full width, is 334dp tall and is pinned to the bottom.
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 334));
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        containerLayout = new FrameLayout(getContext());

        containerLayout.setBackgroundColor(Color.BLACK);
        containerLayout.setId(IdGenerator.nextId());
        containerLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Wrapping the card in a black FrameLayout makes any area the card does not cover black.
        containerLayout.addView(dialogView);
        addView(containerLayout, containerParams);

        dialogView.applyCenterStyle();
        dialogView.bindAd(adModel, adText);

        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // contentLayout ends where the container begins, so the video area sits above the card.
        contentParams.addRule(RelativeLayout.ABOVE, containerLayout.getId());
        contentLayout.setLayoutParams(contentParams);

        // The mute offset is converted to pixels before it is passed to the overlay.
        overlayView.addMuteButton(getContext(), DensityUtils.dip2px(getContext(), 350.3f));
        overlayView.setMuteUi(isMuted);
        overlayView.bringToFront();
        addActionViewDelayed();
    }

    /*
       紧凑样式的底部弹窗卡片，contentLayout 置于其上方
    * */
    @Override
    public void layoutCompactDialog() {
        initDialogView();

        // The compact card area is 288dp tall, shorter than the 334dp bottom layout.
        RelativeLayout.LayoutParams cardLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 288));
        cardLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        dialogView.applyBottomStyle();
        dialogView.bindAd(adModel, adText);

        containerLayout = new FrameLayout(getContext());
        containerLayout.setId(IdGenerator.nextId());
        containerLayout.setBackgroundColor(Color.BLACK);
        containerLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        containerLayout.addView(dialogView);
        addView(containerLayout, cardLayoutParams);

        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        contentParams.addRule(RelativeLayout.ABOVE, containerLayout.getId());
        contentLayout.setLayoutParams(contentParams);

        overlayView.addMuteButton(getContext(), DensityUtils.dip2px(getContext(), 449.3f));
        overlayView.setMuteUi(isMuted);
        overlayView.bringToFront();

        addActionViewDelayed();
    }

    @Override
    public void bindAdData(AdModel adModel, BackUrlInfo backurlInfo, String realAdText, int duration, int showCloseTime, boolean showCloseBtn) {
        super.bindAdData(adModel, backurlInfo, realAdText, duration, showCloseTime, showCloseBtn);
    }

    @Override
    public void applyBackground() {
        super.applyBackground();
        // Called after super so black overrides whatever background the base class applied.
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void updateProgress(long currentPosition) {
        super.updateProgress(currentPosition);
    }


    /**
     * 延迟添加操作视图
     */
    private void addActionViewDelayed() {
        // Posted 100ms later on this view's queue; prepareLayout runs before getActionView fetches
        // the view to add.
        this.postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                prepareLayout();
                actionView = getActionView();
                if (actionView != null) {
                    // A fresh generated id each time the action view is attached.
                    actionView.setId(IdGenerator.nextId());
                    // The bottom rule is added only to RelativeLayout params; views with other
                    // params are added unchanged.
                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    // Going into contentLayout keeps the action view inside the area left beside
                    // or above the card.
                    contentLayout.addView(actionView);
                }
            }
        }, 100);
    }
}
