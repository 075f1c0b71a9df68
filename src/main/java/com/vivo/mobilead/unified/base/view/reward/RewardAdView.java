/*
 * Reward video container that docks an AdCardView beside or below its content area, depending on
 * which layout hook is called. Each layout method creates the card with its click listeners, adds
 * it with size and alignment rules, applies a card style, binds the ad, keeps contentLayout clear
 * of the card, adjusts the overlay, and schedules the action view. Button clicks reach adCallback
 * as interaction type 0, or 3 in guide mode, and background clicks as type 4 when background
 * clicks are allowed.
 */
package com.vivo.mobilead.unified.base.view.reward;

import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.DensityUtils;

import app.util.IdGenerator;
import com.vivo.mobilead.util.thread.SafeRunnable;

public class RewardAdView extends BaseAdContainer {

    /**
     * Created by initActionView, which each layout method calls first.
     */
    private AdCardView cardView;

    public RewardAdView(Context context) {
        super(context);
    }

    //初始化视图
    private void initActionView() {
        // The scene is 3 in landscape and 1 otherwise. AD_CONTENT_ID replaces the card's generated
        // id, and the layout methods read that id back for their LEFT_OF and ABOVE rules.
        cardView = new AdCardView(context);
        cardView.setScene(isLandscape ? 3 : 1);
        cardView.setId(AD_CONTENT_ID);
        cardView.setDialogListener(dialogListener);
        cardView.setBtnClick(btnClickListener);
        cardView.setBgClick(bgClickListener);
    }

    //按钮点击监听
    final AdWidgetClickListener btnClickListener = new AdWidgetClickListener() {
        @Override
        public void onClick(View adWidget, AdClickInfo adClickInfo) {
            // Forwards only when the callback, model and click info are all present; the positions
            // are zeroed before forwarding.
            if (adCallback != null && adModel != null && adClickInfo != null) {

                int interactiveType = 0;
                if (isGuideMode) {
                    interactiveType = 3;
                }
                adClickInfo.setStartPosition(0.0).setEndPosition(0.0);
                adCallback.onAdClick(adClickInfo, interactiveType);
            }
        }
    };

    //背景点击监听
    final AdWidgetClickListener bgClickListener = new AdWidgetClickListener() {
        @Override
        public void onClick(View adWidget, AdClickInfo adClickInfo) {
            // Background clicks also require isBgClickable.
            if (adCallback != null && isBgClickable && adModel != null && adClickInfo != null) {
                adCallback.onAdBackgroundClick(adClickInfo, 4);// 背景点击交互类型是4
            }
        }
    };

    @Override
    public void onShowDialog() {
        // The card's content is refreshed only in state 1.
        if (currentState == 1) {
            if (cardView != null) {
                cardView.refresh();
            }
        }
    }

    @Override
    public void onHideViews() {
        super.onHideViews();
        cardView.setVisibility(GONE);
    }

    @Override
    public void onRefreshDialogContent() {
        // The reward text is rebound only outside guide mode.
        if (!isGuideMode) {
            cardView.bindDescription(adModel);
        }
    }

    /**
     * 创建一个侧边栏广告卡片，并将其添加到视图的右侧
     */
    @Override
    public void layoutSideDialog() {
        //创建卡片和绑定按钮和背景点击监听
        initActionView();
        //获得侧边栏卡片：高、与屏幕对齐
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 334f), ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(cardView, params);
        // The style is applied before bindAd so the banner exists when the ad is bound.
        cardView.applyTopStyle();

        cardView.bindAd(adModel, adText);

        // 设置全屏的Container的contentLayout不与SideCard重合
        RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        // Keeps the content area to the left of the card so the two never overlap.
        clp.addRule(RelativeLayout.LEFT_OF, cardView.getId());
        contentLayout.setLayoutParams(clp);
        overlayView.setCloseTextColor(StringDecryptor.decrypt2(new byte[]{}, 61));
        overlayView.addMuteButton(getContext(), DensityUtils.dip2px(getContext(), 20));
        // The card is added after the overlay, so the overlay is brought back to the front to stay
        // above it.
        overlayView.bringToFront();

        overlayView.setRewardCloseBg(null);

        scheduleActionView();
    }

    @Override
    public void layoutBottomDialog() {
        initActionView();
        // 处理cardView的位置，底部对齐。
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 334f));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(cardView, params);
        cardView.applyCenterStyle();

        cardView.bindAd(adModel, adText);

        // 设置全屏的Container的contentLayout不与BottomCard重合
        RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        clp.addRule(RelativeLayout.ABOVE, cardView.getId());
        contentLayout.setLayoutParams(clp);

        overlayView.addMuteButton(getContext(), DensityUtils.dip2px(getContext(), 331.3f));
        overlayView.bringToFront();

        scheduleActionView();
    }

    @Override
    public void layoutCompactDialog() {
        initActionView();
        // 处理cardView的位置，底部对齐。
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 288f));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(cardView, params);
        cardView.applyBottomStyle();

        cardView.bindAd(adModel, adText);

        // 设置全屏的Container的contentLayout不与BottomCard重合
        RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        clp.addRule(RelativeLayout.ABOVE, cardView.getId());
        contentLayout.setLayoutParams(clp);

        overlayView.addMuteButton(getContext(), DensityUtils.dip2px(getContext(), 285));
        overlayView.bringToFront();

        scheduleActionView();
    }


    @Override
    public void bindAdData(AdModel adModel, BackUrlInfo backUrlInfo, String adText, int duration, int showCloseTime, boolean showCloseBtn) {
        super.bindAdData(adModel, backUrlInfo, adText, duration, showCloseTime, showCloseBtn);

    }

    @Override
    public void applyBackground() {
        super.applyBackground();
        // Runs after the base background, so black is the final colour.
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void updateProgress(long millis) {
        super.updateProgress(millis);
    }


    private void scheduleActionView() {
        // 延时100ms后添加actionView
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                prepareLayout();
                actionView = getActionView();
                if (actionView != null) {
                    actionView.setId(IdGenerator.nextId());
                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    contentLayout.addView(actionView);
                }
            }
        }, 100);
    }
}
