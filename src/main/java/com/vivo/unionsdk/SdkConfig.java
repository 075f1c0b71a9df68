package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.unionsdk.account.PluginConfig;

/** Settings of the SDK for this game: its app id, the logged-in user and the size of the floating assistant. */
public final class SdkConfig {
    private static final String PREFS = "union_sdk_config";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_ASSIST_WIDTH = "assist_width";
    private static final String KEY_ASSIST_HEIGHT = "assist_height";
    private static volatile SdkConfig sInstance;

    private final SharedPreferences prefs;

    private SdkConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static SdkConfig getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SdkConfig.class) {
                if (sInstance == null) {
                    sInstance = new SdkConfig(context);
                }
            }
        }
        return sInstance;
    }

    /** The game's app id as the SDK was started with. */
    public String getAppId() {
        return PluginConfig.getInstance().getAppId();
    }

    /** The user id of the last login, sent along when the next login starts. */
    public String getLoginInfo() {
        return prefs.getString(KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        prefs.edit().putString(KEY_USER_ID, userId).apply();
    }

    /** {width, height} of the floating assistant as the service last set them. */
    public int[] getAssistViewSize() {
        return new int[]{prefs.getInt(KEY_ASSIST_WIDTH, 0), prefs.getInt(KEY_ASSIST_HEIGHT, 0)};
    }

    public void setAssistViewSize(int width, int height) {
        prefs.edit().putInt(KEY_ASSIST_WIDTH, width).putInt(KEY_ASSIST_HEIGHT, height).apply();
    }
}
