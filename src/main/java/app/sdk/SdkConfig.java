package app.sdk;

import android.app.Activity;
import android.text.TextUtils;

import app.data.PolicyDialog;

/**
 * Agreement settings of the SDK: how the agreement screen lets the user decline (the agreement
 * state, -1 when the configuration gives none) and the policy pages of each product.
 */
public class SdkConfig {

    /** Config key of the agreement state. */
    public static final String KEY_AGREEMENT_STATE = "agreement_state";
    /** Config key prefixes of the policy pages, followed by the product (company) index. */
    public static final String KEY_USER_AGREEMENT_URL = "user_agreement_url_";
    public static final String KEY_PRIVACY_POLICY_URL = "privacy_policy_url_";
    public static final String KEY_CHILD_POLICY_URL = "child_policy_url_";

    private static final SdkConfig INSTANCE = new SdkConfig();

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public int getAgreementState() {
        try {
            return Integer.parseInt(PolicyDialog.getInstance().getConfig(KEY_AGREEMENT_STATE));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void openUserAgreement(Activity activity, int companyIndex) {
        openPage(activity, KEY_USER_AGREEMENT_URL + companyIndex);
    }

    public void openPrivacyPolicy(Activity activity, int companyIndex) {
        openPage(activity, KEY_PRIVACY_POLICY_URL + companyIndex);
    }

    public void openChildPolicy(Activity activity, int companyIndex) {
        openPage(activity, KEY_CHILD_POLICY_URL + companyIndex);
    }

    private void openPage(Activity activity, String key) {
        String url = PolicyDialog.getInstance().getConfig(key);
        if (!TextUtils.isEmpty(url)) {
            PolicyDialog.getInstance().openLink(activity, url);
        }
    }
}
