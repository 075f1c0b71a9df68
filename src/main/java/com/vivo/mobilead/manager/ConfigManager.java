package com.vivo.mobilead.manager;

import android.content.SharedPreferences;
import android.os.Environment;

import com.vivo.mobilead.prefs.PrefsManager;

import java.util.UUID;

/**
 * The SDK's own settings: its device id, used when the app gives none (made once at random and kept in the
 * SDK's preferences), and whether its cache may live on external storage.
 */
public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();
    private static final String KEY_DEVICE_ID = "sdk_device_id";

    private String deviceId;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** The SDK may keep its cache on external storage when that storage is mounted. */
    public boolean isExternalCacheEnabled() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public synchronized String getDeviceId() {
        if (deviceId != null) {
            return deviceId;
        }
        SharedPreferences prefs = PrefsManager.getInstance().getPreferences();
        String stored = prefs == null ? null : prefs.getString(KEY_DEVICE_ID, null);
        if (stored == null) {
            stored = UUID.randomUUID().toString();
            if (prefs != null) {
                prefs.edit().putString(KEY_DEVICE_ID, stored).apply();
            }
        }
        deviceId = stored;
        return deviceId;
    }
}
