/*
 * Returns the stored token while its age is within the expiry interval, and otherwise generates,
 * saves and reports a new one. The method is synchronized, so concurrent callers cannot interleave
 * the store's reads and writes.
 */
package com.vivo.ad.token;

import decoder.StringDecoderA;
import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class TokenProvider {
    public static synchronized String get(Context context, SharedPreferences preferences) {
        TokenStore store = TokenStore.create(context, preferences);
        long now = System.currentTimeMillis();
        String token = store.getToken();
        long savedTime = store.getTimestamp();
        // The absolute difference keeps the age positive even if the clock moved backward. For
        // example, a token saved 1,000,000 ms ago gives an age of 1000 s.
        long ageSeconds = Math.abs(now - savedTime) / 1000L;
        // With the default intervals, an age of 20000 s is past the 14400 s refresh point but
        // within the 28800 s expiry, so the refresh branch runs. An empty token, or an age above
        // expiry, falls through to generation instead.
        if (!TextUtils.isEmpty(token) && ageSeconds <= store.getExpireSeconds()) {
            if (ageSeconds > store.getRefreshSeconds()) {
                // This resets only the saved time, keeping the same token. The age therefore
                // restarts at zero, and the token stays valid for another full expiry interval.
                store.setTimestamp(now);
                if (TokenLog.enabled) {
                    String message = StringDecoderA.decode(new byte[]{}, 130) + token + StringDecoderB.decode(new byte[]{}, 145) + savedTime
                            + StringDecoderB.decode(new byte[]{}, 36) + store.getRefreshSeconds();
                    TokenLog.info(StringDecoderA.decode(new byte[]{}, 25), message);
                }
                return token;
            }
            if (TokenLog.enabled) {
                String message = StringDecoderA.decode(new byte[]{}, 133) + token + StringDecoderA.decode(new byte[]{}, 212) + savedTime
                        + StringDecoderB.decode(new byte[]{}, 81) + store.getRefreshSeconds();
                TokenLog.info(StringDecoderA.decode(new byte[]{}, 193), message);
            }
            return token;
        }
        // The new token is saved with time now before this call returns. Intervals sent back by
        // the report only affect later calls.
        String newToken = TokenReporter.generate(context, store, now);
        if (TokenLog.enabled) {
            String message = StringDecoderB.decode(new byte[]{}, 137) + newToken
                    + StringDecoderA.decode(new byte[]{}, 249) + savedTime + StringDecoderB.decode(new byte[]{}, 152) + store.getExpireSeconds();
            TokenLog.info(StringDecoderB.decode(new byte[]{}, 90), message);
        }
        return newToken;
    }
}
