package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/**
 * The reward ad's screen as the reward video ad drives it: bound with the ad, told when the activity
 * pauses, resumes, stops or goes, and when back is pressed; with the media and reward listeners.
 */
public class BaseAdContainer extends AdContainerView {
    public BaseAdContainer(Context context) {
        super(context);
    }

    public void bindAd(AdModel adModel, BackUrlInfo backUrlInfo, String adText, int duration, int showCloseTime, boolean showCloseBtn) {
        bindAdData(adModel, backUrlInfo, adText, duration, showCloseTime, showCloseBtn);
    }

    public void setMute(boolean muted) {
        isMuted = muted;
        if (overlayView != null) {
            overlayView.setMuteUi(muted);
        }
    }

    public void onAdPause() {
    }

    public void onAdResume() {
        onShowDialog();
    }

    public void onAdStop() {
    }

    public void onBackPressed() {
    }

    public void onAdDestroy() {
        if (overlayView != null) {
            overlayView.dismissDialog();
            overlayView.releaseLightWebView();
        }
    }

    /** A screen that plays the ad's video keeps the listener; this one has none to tell. */
    public void setMediaListener(MediaListener listener) {
    }

    /** A screen that plays the ad's video keeps the listener; this one has none to tell. */
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
    }
}
