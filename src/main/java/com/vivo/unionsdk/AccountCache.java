/*
 * Keeps SDK account values in one private SharedPreferences file through a lazily made
 * process-wide instance. Each getter returns its stored value or a fixed default, and each setter
 * writes through apply(), so the new value is readable at once while the disk write finishes
 * later.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's small persistent store: feature flags, the last user name, the channel and the config update time. */
public final class AccountCache {
    private static final String PREFS = "union_account_cache";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_CHANNEL_INFO = "channel_info";
    private static final String KEY_CHANNEL_TYPE = "channel_type";
    private static final String KEY_LAST_UPDATE = "last_update_time";
    private static volatile AccountCache sInstance;

    private final SharedPreferences prefs;

    private AccountCache(Context context) {
        // The application context is kept so the long-lived instance holds no activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static AccountCache getInstance(Context context) {
        if (sInstance == null) {
            // The second null check inside the lock, with the volatile field, makes racing first
            // callers share one instance.
            synchronized (AccountCache.class) {
                if (sInstance == null) {
                    sInstance = new AccountCache(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Flag keys share this file with the named keys, so reusing one of those names makes
     * getBoolean meet a non-boolean value and throw ClassCastException.
     */
    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getUserName() {
        return prefs.getString(KEY_USER_NAME, null);
    }

    public void updateName(String name) {
        prefs.edit().putString(KEY_USER_NAME, name).apply();
    }

    public String getChannelInfo() {
        return prefs.getString(KEY_CHANNEL_INFO, null);
    }

    public void saveChannelInfo(String channel) {
        prefs.edit().putString(KEY_CHANNEL_INFO, channel).apply();
    }

    public int getChannelType() {
        return prefs.getInt(KEY_CHANNEL_TYPE, 0);
    }

    public void saveChannelType(int type) {
        prefs.edit().putInt(KEY_CHANNEL_TYPE, type).apply();
    }

    public long getLastUpdateTime() {
        // 0 means no update time was ever saved.
        return prefs.getLong(KEY_LAST_UPDATE, 0L);
    }

    public void setLastUpdateTime(long time) {
        prefs.edit().putLong(KEY_LAST_UPDATE, time).apply();
    }
}
