package com.vivo.mobilead.unified.reward;

/** The media app's listener of a reward video ad: shown, clicked, closed, and the reward earned. */
public interface UnifiedVivoRewardVideoAdListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onRewardVerify();
}
