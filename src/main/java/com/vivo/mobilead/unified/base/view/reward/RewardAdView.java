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
import com.vivo.mobilead.util.ViewIds;
import com.vivo.mobilead.util.thread.SafeRunnable;

public class RewardAdView extends BaseAdContainer {

    public RewardAdView(Context context) {
        super(context);
    }

    //初始化视图
    private void initActionView() {
        cardView = new AdCardView(context);
        cardView.setScene(landscape ? 3 : 1);
        cardView.setId(cardViewId);
        cardView.setDialogListener(dialogListener);
        cardView.setBtnClick(btnClickListener);
        cardView.setBgClick(bgClickListener);
    }

    //按钮点击监听
    final AdWidgetClickListener btnClickListener = new AdWidgetClickListener() {
        @Override
        public void onClick(View adWidget, AdClickInfo adClickInfo) {
            if (interactiveListener != null && adData != null && adClickInfo != null) {

                int interactiveType = 0;
                if (hidden) {
                    interactiveType = 3;
                }
                adClickInfo.setStartPosition(0.0).setEndPosition(0.0);
                interactiveListener.onClickAction(adClickInfo, interactiveType);
            }
        }
    };

    //背景点击监听
    final AdWidgetClickListener bgClickListener = new AdWidgetClickListener() {
        @Override
        public void onClick(View adWidget, AdClickInfo adClickInfo) {
            if (interactiveListener != null && clickEnabled && adData != null && adClickInfo != null) {
                interactiveListener.onInteract(adClickInfo, 4);// 背景点击交互类型是4
            }
        }
    };

    @Override
    public void onResume() {
        if (sceneType == 1) {
            if (cardView != null) {
                cardView.refresh();
            }
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        cardView.setVisibility(GONE);
    }

    @Override
    public void onPrepare() {
        if (!hidden) {
            cardView.bindDescription(adData);
        }
    }

    /**
     * 创建一个侧边栏广告卡片，并将其添加到视图的右侧
     */
    @Override
    public void layoutSideStyle() {
        //创建卡片和绑定按钮和背景点击监听
        initActionView();
        //获得侧边栏卡片：高、与屏幕对齐
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 334f), ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(cardView, params);
        cardView.applyTopStyle();

        cardView.bindAd(adData, sourceId);

        // 设置全屏的Container的contentLayout不与SideCard重合
        RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        clp.addRule(RelativeLayout.LEFT_OF, cardView.getId());
        contentLayout.setLayoutParams(clp);
        rewardLayout.setCloseTextColor(StringDecryptor.decrypt2(new byte[]{}, 61));
        rewardLayout.addMuteButton(getContext(), DensityUtils.dp2px(getContext(), 20));
        rewardLayout.bringToFront();

        rewardLayout.setRewardCloseBg(null);

        scheduleActionView();
    }

    @Override
    public void layoutBottomStyle() {
        initActionView();
        // 处理cardView的位置，底部对齐。
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 334f));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(cardView, params);
        cardView.applyCenterStyle();

        cardView.bindAd(adData, sourceId);

        // 设置全屏的Container的contentLayout不与BottomCard重合
        RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        clp.addRule(RelativeLayout.ABOVE, cardView.getId());
        contentLayout.setLayoutParams(clp);

        rewardLayout.addMuteButton(getContext(), DensityUtils.dp2px(getContext(), 331.3f));
        rewardLayout.bringToFront();

        scheduleActionView();
    }

    @Override
    public void layoutBottomCompactStyle() {
        initActionView();
        // 处理cardView的位置，底部对齐。
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 288f));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(cardView, params);
        cardView.applyBottomStyle();

        cardView.bindAd(adData, sourceId);

        // 设置全屏的Container的contentLayout不与BottomCard重合
        RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        clp.addRule(RelativeLayout.ABOVE, cardView.getId());
        contentLayout.setLayoutParams(clp);

        rewardLayout.addMuteButton(getContext(), DensityUtils.dp2px(getContext(), 285));
        rewardLayout.bringToFront();

        scheduleActionView();
    }


    @Override
    public void bindWithBackUrl(AdModel adData, BackUrlInfo backUrlInfo, String sourceId, int posIndex, int sceneType, boolean hidden) {
        super.bindWithBackUrl(adData, backUrlInfo, sourceId, posIndex, sceneType, hidden);

    }

    @Override
    public void applyBlackBackground() {
        super.applyBlackBackground();
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void setCountdown(long millis) {
        super.setCountdown(millis);
    }


    private void scheduleActionView() {
        // 延时100ms后添加actionView
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                prepareActionView();
                actionView = getActionView();
                if (actionView != null) {
                    actionView.setId(ViewIds.generateId());
                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    contentLayout.addView(actionView);
                }
            }
        }, 100);
    }
}
