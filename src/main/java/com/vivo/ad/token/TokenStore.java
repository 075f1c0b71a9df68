/*
 * Wraps one SharedPreferences with typed accessors for the token, its save time, and the expiry
 * and refresh intervals in seconds. create uses the preferences passed in, or falls back to the
 * shared private file. Writes use apply, so they take effect in memory at once and reach disk
 * asynchronously.
 */
package com.vivo.ad.token;

import decoder.StringDecoderA;
import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

class TokenStore {
    @NonNull
    private SharedPreferences preferences;

    private TokenStore(@NonNull SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static TokenStore create(Context context, @Nullable SharedPreferences preferences) {
        // A null argument selects the shared file from TokenPreferences, while a non-null one lets
        // callers supply their own.
        SharedPreferences target = preferences == null ? TokenPreferences.get(context) : preferences;
        return new TokenStore(target);
    }

    @Nullable
    public String getToken() {
        // This returns null when no token has been saved; the caller treats that like an empty
        // token.
        return prefs()
                .getString(StringDecoderB.decode(new byte[]{}, 180), null);
    }

    // Only positive values are stored.
    public void updateIntervals(long first, long second) {
        // An editor is opened only if at least one value is usable. For example, first 3600 and
        // second -1 stores only the first value.
        if (first <= 0L && second <= 0L) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        if (first > 0L) {
            editor.putLong(StringDecoderA.decode(new byte[]{}, 70), first);
        }
        if (second > 0L) {
            editor.putLong(StringDecoderB.decode(new byte[]{}, 196), second);
        }
        editor.apply();
    }

    public void setTimestamp(long time) {
        prefs().edit()
                .putLong(StringDecoderA.decode(new byte[]{}, 59),
                time).apply();
    }

    public long getExpireSeconds() {
        return prefs()
                .getLong(StringDecoderB.decode(new byte[]{}, 86), 28800L);
    }

    public void saveToken(String token, long time) {
        // Token and time go in one edit, so they are applied together.
        prefs().edit()
                .putString(StringDecoderA.decode(new byte[]{}, 27), token)
                .putLong(StringDecoderA.decode(new byte[]{}, 90), time)
                .apply();
    }

    private SharedPreferences prefs() {
        return preferences;
    }

    public long getRefreshSeconds() {
        return prefs()
                .getLong(StringDecoderA.decode(new byte[]{}, 240), 14400L);
    }

    public long getTimestamp() {
        return prefs()
                .getLong(StringDecoderB.decode(new byte[]{}, 151), 0L);
    }
}
