package com.vivo.mobilead.unified.base.callback;

/** Told of what the user does on the reward video's overlay: close, mute, the retain dialog and pop-ups. */
public interface RewardViewListener {
    void onCloseClick();

    void onMuteClick();

    void onDialogShow();

    void onDialogDismiss();

    void onRetainContinue();

    void onRetainExit();
}
