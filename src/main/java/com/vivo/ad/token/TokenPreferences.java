/*
 * Lazily opens one private SharedPreferences file and caches it for the process, so later calls
 * return that instance whichever context they pass.
 */
package com.vivo.ad.token;

import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;

class TokenPreferences {
    private static volatile SharedPreferences instance;

    @NonNull
    public static SharedPreferences get(Context context) {
        // The volatile field lets this unlocked check see a fully set value, and the locked
        // recheck keeps two threads from both opening the file.
        if (instance == null) {
            synchronized (TokenPreferences.class) {
                if (instance == null) {
                    instance = context.getSharedPreferences(StringDecoderB.decode(new byte[]{}, 33), Context.MODE_PRIVATE);
                }
            }
        }
        return instance;
    }
}
