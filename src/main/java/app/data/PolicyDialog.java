package app.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

import ad.sdk2.AdSdkCore;

/**
 * The SDK's policy and configuration store: the game configuration (key to value) that the SDK's
 * server side hands over, and what the agreement screens read from it: the child account, the
 * permission tags, the age-rating flag and its link, the splash class key.
 */
public class PolicyDialog {

    /** Config key of the child account whose child-privacy policy is shown. */
    public static final String KEY_ACCOUNT_ID = "child_account_id";
    /** Config key of the permission tags shown on the agreement screen, comma separated. */
    public static final String KEY_TAGS = "permission_tags";
    /** Config key of the age-rating flag (1..3 shows a badge). */
    public static final String KEY_FLAG_TYPE = "age_flag_type";
    /** Config key prefix of the link behind each age-rating badge, followed by the flag. */
    public static final String KEY_LINK_URL = "age_link_url_";
    /** Config key that names the splash activity class. */
    public static final String KEY_SPLASH_CLASS = "splash_activity_class";

    private static final PolicyDialog INSTANCE = new PolicyDialog();

    private final ConcurrentHashMap<String, String> config = new ConcurrentHashMap<>();

    private PolicyDialog() {
    }

    public static PolicyDialog getInstance() {
        return INSTANCE;
    }

    /**
     * Takes one configuration entry, as the SDK's server side hands it over.
     */
    public void putConfig(String key, String value) {
        if (value == null) {
            config.remove(key);
        } else {
            config.put(key, value);
        }
    }

    public String getConfig(String key) {
        return key == null ? null : config.get(key);
    }

    public String getAccountId() {
        return getConfig(KEY_ACCOUNT_ID);
    }

    public String[] getTags() {
        String tags = getConfig(KEY_TAGS);
        return TextUtils.isEmpty(tags) ? null : tags.split(",");
    }

    public int getFlagType() {
        try {
            return Integer.parseInt(getConfig(KEY_FLAG_TYPE));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getLinkUrl(Context context, int flag) {
        return getConfig(KEY_LINK_URL + flag);
    }

    public String getRemoteClassName() {
        return KEY_SPLASH_CLASS;
    }

    /**
     * The orientation the game runs in, read from the activity under the SDK screen.
     */
    public int getOrientation() {
        Activity top = AdSdkCore.getInstance().getTopActivity();
        return top == null ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : top.getRequestedOrientation();
    }

    /**
     * Hands an SDK screen to the core as the activity in front.
     */
    public void attach(Activity activity) {
        AdSdkCore.getInstance().init(activity);
    }

    public void openLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
