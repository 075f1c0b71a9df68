/*
 * Lays out a reward-ad screen that places an AppInfoView card beside or below the media area held
 * in the inherited contentLayout, and sends the card's clicks to the inherited adCallback.
 * layoutSideBanner docks the card on the right at 70% of screen width. layoutBottomBanner docks it
 * at the bottom at 70% of screen height. Both create the card, bind adModel and adText to it,
 * anchor contentLayout against the card's id, bring overlayView to the front and schedule the
 * action view. One of the two layout methods must run first, because onShowDialog, onHideViews and
 * onRefreshDialogContent all act on appInfoView.
 */
package com.vivo.mobilead.unified.base.view.reward;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceUtil;

import app.util.IdGenerator;
import com.vivo.mobilead.util.thread.SafeRunnable;

public class AppInfoContainer extends BaseAdContainer{
    /**
     * 点击信息上报回调
     */
    final AdWidgetClickListener clickCallback = new AdWidgetClickListener() {
        @Override
        public void onClick(View view, AdClickInfo info) {
            if (adCallback != null && adModel != null && info != null) {
                int type = isGuideMode ? 3 : 0;
                // Offsets are zeroed before reporting, so the click carries no offset whatever the
                // card set.
                info.setOffsetX(0.0).setOffsetY(0.0);
                adCallback.onAdClick(info, type);
            }
        }
    };

    /**
     * Wired to both the icon and the card background through setBgClick. It forwards with type 4,
     * and only while isBgClickable is set.
     */
    final AdWidgetClickListener bgClickCallback = new AdWidgetClickListener() {
        @Override
        public void onClick(View view, AdClickInfo info) {
            if (adCallback != null && isBgClickable && adModel != null && info != null) {
                adCallback.onAdBackgroundClick(info, 4);
            }
        }
    };

    public AppInfoContainer(Context context) {
        super(context);
    }

    /**
     * Each call replaces appInfoView with a new card. Scene 3 (landscape) or 1 is stored before
     * bindAd, which reads it. The fixed AD_CONTENT_ID is what the LEFT_OF and ABOVE rules on
     * contentLayout anchor to.
     */
    private void createAppInfoView() {
        appInfoView = new AppInfoView(context);
        appInfoView.setScene(isLandscape ? 3 : 1);
        appInfoView.setId(AD_CONTENT_ID);
        appInfoView.setDialogListener(dialogListener);
        appInfoView.setBtnClick(clickCallback);
        appInfoView.setBgClick(bgClickCallback);
    }

    @Override
    public void onShowDialog() {
        // The placeholder tip is shown only while currentState is 1; other states leave the card
        // unchanged.
        if (currentState == 1) {
            AppInfoView appInfoView = this.appInfoView;
            if (appInfoView != null) {
                appInfoView.showPlaceholderTip();
            }
        }
    }

    @Override
    public void onHideViews() {
        super.onHideViews();
        if (appInfoView != null) {
            appInfoView.setVisibility(GONE);
        }
    }

    @Override
    public void onRefreshDialogContent() {
        // Guide mode keeps the description. Otherwise the first reward item replaces it;
        // appInfoView is used without a null check, so a layout method must have run.
        if (!isGuideMode) {
            appInfoView.showHighlightTip(adModel);
        }
    }

    @Override
    public void layoutSideBanner() {
        // For example, a 1080 px wide screen gives a 756 px card.
        int width = (int) (DeviceUtil.getScreenWidth() * 0.7f);
        createAppInfoView();
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        cardParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(appInfoView, cardParams);
        appInfoView.bindAd(adModel, adText);
        // The cast assumes contentLayout already holds RelativeLayout params; the added rule keeps
        // the media area left of the card.
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        imgParams.addRule(RelativeLayout.LEFT_OF, appInfoView.getId());
        contentLayout.setLayoutParams(imgParams);
        overlayView.setColors(StringDecoderB.decode(new byte[]{}, 251), StringDecoderB.decode(new byte[]{}, 146), StringDecryptor.decrypt(new byte[]{}, 89));
        overlayView.addMuteButton(getContext(), DensityUtils.dip2px(getContext(), 20));
        overlayView.bringToFront();
        overlayView.setRewardCloseBg(null);
        addActionViewDelayed();
    }

    @Override
    public void layoutBottomBanner() {
        int height = (int) (DeviceUtil.getScreenHeight() * 0.7f);
        createAppInfoView();
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        cardParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(appInfoView, cardParams);
        appInfoView.bindAd(adModel, adText);
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        imgParams.addRule(RelativeLayout.ABOVE, appInfoView.getId());
        contentLayout.setLayoutParams(imgParams);
        // The bottom layout passes the card height minus 6.67 dp, while the side layout passes a
        // fixed 20 dp.
        overlayView.addMuteButton(getContext(), height - DensityUtils.dip2px(getContext(), 6.67f));
        overlayView.bringToFront();
        overlayView.setRewardCloseBg(null);
        addActionViewDelayed();
    }

    @Override
    public void applyBackground() {
        super.applyBackground();
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Waits 100 ms, then runs prepareLayout and adds the inherited action view to contentLayout
     * with a freshly generated id.
     */
    private void addActionViewDelayed() {
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                prepareLayout();
                actionView = getActionView();
                if (actionView != null) {
                    actionView.setId(IdGenerator.nextId());
                    // The bottom rule is added only when the existing params are RelativeLayout
                    // ones; otherwise the view is added with whatever params it has.
                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    contentLayout.addView(actionView);
                }
            }
        }, 100);
    }
}
