/*
 * Stores long values in a private SharedPreferences file whose name is decoded at runtime. The
 * file is opened lazily from the application context and cached in a static field.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.crypto.StringDecoderB;
import app.context.AppContext;

/**
 * SharedPreferences 包装类，文件名在运行时解码得到
 */
public class PreferenceStore {
    public static SharedPreferences prefs = null;

    public PreferenceStore() {
    }

    public static long getLongValue(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public static void putLongValue(String key, long value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getLongValue already sees the new value.
        getEditor().putLong(key, value).apply();
    }

    /**
     * 懒加载 SharedPreferences
     * @return SharedPreferences 实例
     */
    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            Context context = AppContext.getInstance().getAppContext();
            // SharedPreferences 文件名
            String fileName = StringDecoderB.decode(new byte[]{}, 62);
            prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }

        return prefs;
    }

    /**
     * Get Editor of SharedPreference.
     */
    public static SharedPreferences.Editor getEditor() {
        // Each call returns a fresh Editor, so edits from separate calls are committed
        // independently.
        return getPrefs().edit();
    }
}
