/*
 * Writes info and error messages to the Android log only while the shared enabled flag is true,
 * adding a fixed prefix to each tag.
 */
package com.vivo.ad.token;

import decoder.StringDecoderA;
import app.ads.crypto.StringDecoderB;

import android.util.Log;

class TokenLog {
    /**
     * This defaults to false, so nothing is logged until other code sets it; callers also test it
     * to skip building messages.
     */
    static boolean enabled;

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(StringDecoderA.decode(new byte[]{}, 249) + tag, message);
        }
    }

    public static void error(String tag, String message, Throwable throwable) {
        if (enabled) {
            Log.e(StringDecoderB.decode(new byte[]{}, 72) + tag, message, throwable);
        }
    }
}
