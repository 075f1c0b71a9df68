package app.core3;

import android.content.Context;
import android.content.SharedPreferences;

import ad.sdk2.AdSdkCore;

/**
 * Small persistent key-value store of the SDK (flags that must survive a restart), kept in the
 * application's preferences.
 */
public class MmkvStorage {

    private static final String FILE_NAME = "mmkv_storage";

    private static SharedPreferences prefs() {
        return AdSdkCore.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
