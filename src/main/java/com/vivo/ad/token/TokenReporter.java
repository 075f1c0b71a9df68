/*
 * Creates random numeric tokens, saves each one in the store, and sends it through a content
 * provider call on a background thread. The provider's JSON reply may carry two positive
 * intervals, which are written back to the store and govern later expiry and refresh checks.
 * Failures in reporting are caught and only logged, so generation itself never waits on or fails
 * because of the report.
 */
package com.vivo.ad.token;

import decoder.StringDecoderA;
import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenReporter {
    /**
     * This is created on the first generate. It has zero core threads, at most one thread, and a 3
     * s idle timeout, so the thread exits when idle. Its unbounded queue runs reports one at a
     * time in submission order.
     */
    private static ExecutorService executor;

    public static void report(Context context, String token, TokenStore store) {
        doReport(context, token, store);
    }

    private static void doReport(Context context, String token, TokenStore store) {
        // Set once a non-empty response has been received.
        boolean responseReceived = false;
        try {
            Uri uri = Uri.parse(StringDecoderB.decode(new byte[]{}, 11));
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoderB.decode(new byte[]{}, 75), token);
            // The token travels in a Bundle. A null result is treated the same as getting no
            // response.
            Bundle result = context.getContentResolver()
                    .call(uri,
                    StringDecoderB.decode(new byte[]{}, 59), null, bundle);
            if (result != null) {
                String response = result.getString(StringDecoderA.decode(new byte[]{}, 3));
                TokenLog.info(StringDecoderA.decode(new byte[]{}, 96), StringDecoderB.decode(new byte[]{}, 24) + response);
                if (!TextUtils.isEmpty(response)) {
                    responseReceived = true;
                    try {
                        JSONObject object = new JSONObject(response);
                        // The opt getters return defaults instead of throwing on missing fields.
                        // Missing intervals become -1, which updateIntervals ignores.
                        int code = object.optInt(StringDecoderB.decode(new byte[]{}, 194));
                        String message = object.optString(StringDecoderB.decode(new byte[]{}, 0));
                        long first = object.optLong(StringDecoderA.decode(new byte[]{}, 183), -1L);
                        long second = object.optLong(StringDecoderB.decode(new byte[]{}, 82), -1L);
                        store.updateIntervals(first, second);
                        TokenLog.info(StringDecoderA.decode(new byte[]{}, 174), StringDecoderA.decode(new byte[]{}, 250)
                                + code + StringDecoderB.decode(new byte[]{}, 171) + message + StringDecoderB.decode(new byte[]{}, 84)
                                + first + StringDecoderA.decode(new byte[]{}, 20) + second);
                    } catch (JSONException e) {
                        TokenLog.error(StringDecoderB.decode(new byte[]{}, 168),
                                StringDecoderA.decode(new byte[]{}, 216), e);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the provider call or result handling ends here and is only
            // logged, so the background task finishes normally.
            TokenLog.error(StringDecoderA.decode(new byte[]{}, 158),
                    StringDecoderA.decode(new byte[]{}, 229), e);
        }
        // This is reached when the call threw, returned null, or gave an empty string. A malformed
        // JSON reply still counts as received.
        if (!responseReceived) {
            TokenLog.info(StringDecoderA.decode(new byte[]{}, 33),
                    StringDecoderB.decode(new byte[]{},
                    231));
        }
    }

    public static String generate(Context context, TokenStore store, long time) {
        // Math.abs of a random int is non-negative except for Integer.MIN_VALUE, which stays
        // negative. The token is therefore a decimal string, almost always without a sign.
        String token = Integer.toString(Math.abs(new SecureRandom().nextInt()));
        // The token is saved before the report is queued, so it can be used at once even if the
        // report later fails.
        store.saveToken(token, time);
        if (executor == null) {
            executor = new ThreadPoolExecutor(0, 1, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // This runs later on the executor thread, using the captured context, token and
                // store.
                TokenReporter.report(context, token, store);
            }
        });
        return token;
    }
}
