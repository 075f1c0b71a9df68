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
import com.vivo.mobilead.util.ViewIdUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

public class AppInfoContainer extends BaseAdContainer{
    /**
     * 点击信息上报回调
     */
    final AdWidgetClickListener clickCallback = new AdWidgetClickListener() {
        @Override
        public void onClick(View view, AdClickInfo info) {
            if (adClickListener != null && adInfo != null && info != null) {
                int type = isDeepLink ? 3 : 0;
                info.setOffsetX(0.0).setOffsetY(0.0);
                adClickListener.onButtonClick(info, type);
            }
        }
    };

    final AdWidgetClickListener closeCallback = new AdWidgetClickListener() {
        @Override
        public void onClick(View view, AdClickInfo info) {
            if (adClickListener != null && backgroundClickable && adInfo != null && info != null) {
                adClickListener.onBackgroundClick(info, 4);
            }
        }
    };

    public AppInfoContainer(Context context) {
        super(context);
    }

    private void createAppInfoView() {
        appInfoView = new AppInfoView(context);
        appInfoView.setScene(alternateScene ? 3 : 1);
        appInfoView.setId(appInfoViewId);
        appInfoView.setDialogListener(dialogListener);
        appInfoView.setBtnClick(clickCallback);
        appInfoView.setBgClick(closeCallback);
    }

    @Override
    public void refreshAppInfo() {
        if (playState == 1) {
            AppInfoView appInfoView = this.appInfoView;
            if (appInfoView != null) {
                appInfoView.showPlaceholderTip();
            }
        }
    }

    @Override
    public void hideAppInfo() {
        super.hideAppInfo();
        if (appInfoView != null) {
            appInfoView.setVisibility(GONE);
        }
    }

    @Override
    public void onBannerShown() {
        if (!isDeepLink) {
            appInfoView.showHighlightTip(adInfo);
        }
    }

    @Override
    public void layoutHorizontal() {
        int width = (int) (DeviceUtil.getScreenWidth() * 0.7f);
        createAppInfoView();
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(appInfoView, params1);
        appInfoView.bindAd(adInfo, adSource);
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
        imgParams.addRule(RelativeLayout.LEFT_OF, appInfoView.getId());
        mediaContainer.setLayoutParams(imgParams);
        closeView.setStyle(StringDecoderB.decode(new byte[]{}, 251), StringDecoderB.decode(new byte[]{}, 146), StringDecryptor.decrypt(new byte[]{}, 89));
        closeView.updatePosition(getContext(), DensityUtils.dp2px(getContext(), 20));
        closeView.bringToFront();
        closeView.setRewardCloseBg(null);
        addActionViewDelayed();
    }

    @Override
    public void layoutVertical() {
        int height = (int) (DeviceUtil.getScreenHeight() * 0.7f);
        createAppInfoView();
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(appInfoView, params1);
        appInfoView.bindAd(adInfo, adSource);
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
        imgParams.addRule(RelativeLayout.ABOVE, appInfoView.getId());
        mediaContainer.setLayoutParams(imgParams);
        closeView.updatePosition(getContext(), height - DensityUtils.dp2px(getContext(), 6.67f));
        closeView.bringToFront();
        closeView.setRewardCloseBg(null);
        addActionViewDelayed();
    }

    @Override
    public void setWhiteBackground() {
        super.setWhiteBackground();
        setBackgroundColor(Color.WHITE);
    }

    private void addActionViewDelayed() {
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                prepareActionView();
                actionView = getActionView();
                if (actionView != null) {
                    actionView.setId(ViewIdUtil.generateViewId());
                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    mediaContainer.addView(actionView);
                }
            }
        }, 100);
    }
}
