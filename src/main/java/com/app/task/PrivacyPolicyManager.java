package com.app.task;

import android.text.TextUtils;

import ad.sdk2.AdSdkCore;
import app.data.PolicyDialog;
import app.sdk.SdkConfig;

/**
 * The game's entry to its policy pages and game configuration: user agreement, privacy policy and
 * the more-games page, opened over the activity in front.
 */
public class PrivacyPolicyManager {

    /** Config key of the more-games page. */
    public static final String KEY_MORE_GAME_URL = "more_game_url";

    private static final PrivacyPolicyManager INSTANCE = new PrivacyPolicyManager();

    private PrivacyPolicyManager() {
    }

    public static PrivacyPolicyManager getInstance() {
        return INSTANCE;
    }

    public void openUserAgreement() {
        SdkConfig.getInstance().openUserAgreement(AdSdkCore.getInstance().getCurrentActivity(), 0);
    }

    public void openPrivacyPolicy() {
        SdkConfig.getInstance().openPrivacyPolicy(AdSdkCore.getInstance().getCurrentActivity(), 0);
    }

    public void openMoreGame() {
        String url = getConfigVigameValue(KEY_MORE_GAME_URL);
        if (!TextUtils.isEmpty(url)) {
            PolicyDialog.getInstance().openLink(AdSdkCore.getInstance().getContext(), url);
        }
    }

    public String getConfigVigameValue(String key) {
        return PolicyDialog.getInstance().getConfig(key);
    }
}
