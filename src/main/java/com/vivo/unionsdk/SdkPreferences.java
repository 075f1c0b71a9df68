/*
 * Stores one long, the redirect time, in its own private SharedPreferences file through a lazily
 * created shared instance; nothing here reads it back.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** When the pay flow last sent the player to install or upgrade the service app. */
public final class SdkPreferences {
    private static final String PREFS = "union_sdk_prefs";
    private static final String KEY_TIMESTAMP = "redirect_time";
    private static volatile SdkPreferences sInstance;

    private final SharedPreferences prefs;

    private SdkPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static SdkPreferences getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SdkPreferences.class) {
                if (sInstance == null) {
                    sInstance = new SdkPreferences(context);
                }
            }
        }
        return sInstance;
    }

    public void saveTimestamp(long time) {
        // apply() updates the in-memory value at once and writes to disk later, so a save just
        // before the process dies may not reach disk.
        prefs.edit().putLong(KEY_TIMESTAMP, time).apply();
    }
}
