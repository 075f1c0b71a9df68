/*
 * Keeps the key/value config sent by the update server in a private preferences file and reads
 * single strings back from it.
 */
package com.vivo.unionsdk.update;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The remote config the update server sent, kept in the app's private preferences.
 */
public class SettingsReader {
    private static final String PREFS_NAME = "unionsdk_remote_config";

    private final SharedPreferences prefs;

    public SettingsReader(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void saveAll(Map<String, String> values) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // apply() updates memory at once and writes to disk later, so a read right after saveAll
        // sees the new values. Stored keys that are absent from the map are kept.
        editor.apply();
    }
}
