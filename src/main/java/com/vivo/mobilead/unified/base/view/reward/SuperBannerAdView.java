/*
 * A reward ad container that shows an AppInfoView card inside a white FrameLayout, either on the
 * right or along the bottom. The card's width (side) or height (bottom) is 70% of the screen's
 * longer side. Each layout method builds the card through initSuperBannerView, adds the container,
 * binds the ad, and reattaches contentLayout left of or above it. It then configures overlayView,
 * brings it to the front, and 100ms later adds the action view to contentLayout. Card clicks go to
 * adCallback, and the show, refresh and hide hooks act on the card after layout.
 */
package com.vivo.mobilead.unified.base.view.reward;

import app.ads.crypto.StringDecoderB;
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
 * 超级品牌开屏广告展示 view
 */
public class SuperBannerAdView extends AdContainerView {

    private FrameLayout containerLayout;

    public SuperBannerAdView(Context context) {
        super(context);
    }

    /**
     * Reports button clicks as type 3 in guide mode and 0 otherwise; the click is dropped while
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
     * Background clicks are reported as type 4, and only while isBgClickable is set.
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
     * Assigns the appInfoView field this class does not declare, replacing any card previously
     * held there; scene 3 in landscape, 1 otherwise.
     */
    private void initSuperBannerView() {
        appInfoView = new AppInfoView(context);
        // 场景
        appInfoView.setScene(isLandscape ? 3 : 1);
        appInfoView.setId(AD_CONTENT_ID);
        appInfoView.setDialogListener(dialogListener);
        appInfoView.setBtnClick(btnCallback);
        appInfoView.setBgClick(bgCallback);
    }

    /**
     * Uses the longer side, so the value does not depend on orientation: a 1080 by 2400 screen
     * gives (int)(2400 * 0.7) = 1680.
     */
    private int getSuperBiggerBannerMaxProportion() {
        // 卡片最大尺寸为屏幕长边的 70%
        return (int) (Math.max(DensityUtils.getScreenWidth(getContext()), DensityUtils.getScreenHeight(getContext())) * 0.7f);
    }

    @Override
    public void onShowDialog() {
        // Only state 1 shows the placeholder tip; other states leave the card as it is.
        if (currentState == 1) {
            if (appInfoView != null) {
                appInfoView.showPlaceholderTip();
            }
        }
    }

    @Override
    public void onHideViews() {
        // The base hide runs first, then the card and its white container.
        super.onHideViews();
        if (appInfoView != null) {
            appInfoView.setVisibility(GONE);
        }
        if (containerLayout != null) {
            containerLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onRefreshDialogContent() {
        if (!isGuideMode) {
            // 弹窗内容刷新
            appInfoView.showHighlightTip(adModel);
        }
    }

    /*
       落版卡在右侧展示
    * */
    @Override
    public void layoutSideBanner() {

        // On a 2400 by 1080 landscape screen the card is 1680px wide, leaving 720px on the left
        // for contentLayout.
        int maxSideBannerProportion = getSuperBiggerBannerMaxProportion();
        // 初始化落版卡
        initSuperBannerView();

        RelativeLayout.LayoutParams videoActionParams = new RelativeLayout.LayoutParams(maxSideBannerProportion, LayoutParams.MATCH_PARENT);
        videoActionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        containerLayout = new FrameLayout(getContext());
        containerLayout.setId(IdGenerator.nextId());
        containerLayout.setBackgroundColor(Color.WHITE);
        containerLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The card fills a white FrameLayout, so any area the card does not cover shows white.
        containerLayout.addView(appInfoView);

        addView(containerLayout, videoActionParams);

        appInfoView.bindAd(adModel, adText);

        // contentLayout 置于落版卡左侧，避免被落版卡遮挡
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        contentLayoutParams.addRule(RelativeLayout.LEFT_OF, containerLayout.getId());
        contentLayout.setLayoutParams(contentLayoutParams);

        overlayView.setColors(StringDecoderB.decode(new byte[]{}, 80),
                StringDecoderB.decode(new byte[]{}, 57),
                StringDecryptor.decode(new byte[]{}, 201));

        overlayView.addMuteButton(getContext(), DensityUtils.dip2px(getContext(), 20));
        // The container was added after the overlay, so this moves the overlay back above it and
        // keeps its controls on top.
        overlayView.bringToFront();
        overlayView.setRewardCloseBg(null);

        // Must come last so the delayed action view is added to contentLayout after it has been
        // positioned beside the card.
        addActionViewDelayed();
    }

    @Override
    public void layoutBottomBanner() {

        int maxBottomBannerProportion = getSuperBiggerBannerMaxProportion();
        // 初始化落版卡
        initSuperBannerView();

        // Here the 70% value is the card height: 1680px on a 1080 by 2400 portrait screen, leaving
        // 720px above it.
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, maxBottomBannerProportion);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        containerLayout = new FrameLayout(getContext());
        containerLayout.setId(IdGenerator.nextId());
        containerLayout.setBackgroundColor(Color.WHITE);
        containerLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        containerLayout.addView(appInfoView);
        addView(containerLayout, containerParams);

        appInfoView.bindAd(adModel, adText);

        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        contentParams.addRule(RelativeLayout.ABOVE, containerLayout.getId());
        contentLayout.setLayoutParams(contentParams);
        // The mute offset is the card height minus 6.67dp in pixels, so with a 1680px card and
        // about 20px for 6.67dp at 3x density it is about 1660.
        overlayView.addMuteButton(getContext(), maxBottomBannerProportion - DensityUtils.dip2px(getContext(), 6.67f));
        overlayView.bringToFront();
        overlayView.setRewardCloseBg(null);

        addActionViewDelayed();
    }

    @Override
    public void bindAdData(AdModel adModel, BackUrlInfo backurlInfo, String realAdText, int duration, int showCloseTime, boolean showCloseBtn) {
        super.bindAdData(adModel, backurlInfo, realAdText, duration, showCloseTime, showCloseBtn);
    }

    @Override
    public void applyBackground() {
        super.applyBackground();
        // Called after super so white overrides whatever background the base class applied.
        setBackgroundColor(Color.WHITE);
    }

    @Override
    public void updateProgress(long currentPosition) {
        super.updateProgress(currentPosition);
    }

    /**
     * 延迟添加操作视图
     */
    private void addActionViewDelayed() {
        // Posted 100ms later; prepareLayout runs before getActionView, and the view is added only
        // if one is returned.
        this.postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                prepareLayout();
                actionView = getActionView();
                if (actionView != null) {
                    // A fresh generated id each time the action view is attached.
                    actionView.setId(IdGenerator.nextId());
                    // Only RelativeLayout params get pinned to the bottom of contentLayout; other
                    // params are left unchanged.
                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }

                    contentLayout.addView(actionView);
                }
            }
        }, 100);
    }
}
