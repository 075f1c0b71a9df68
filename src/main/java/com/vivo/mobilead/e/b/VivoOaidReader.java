/*
 * Each call starts a new daemon thread, so the caller never blocks and the reader does not keep
 * the process alive. The callback runs on that worker thread, not on the caller's thread.
 */
package com.vivo.mobilead.e.b;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.deviceid2.OaidFetcher;

/** Reads the OAID through the vendor readers of {@link OaidFetcher} on a worker thread. */
public final class VivoOaidReader {
    private VivoOaidReader() {
    }

    public static void readOaid(final Context context, final OaidCallback callback) {
        Thread thread = new Thread(() -> {
            try {
                String oaid = new OaidFetcher(context).getOaid();
                // A null or empty OAID is reported through onError, not onSuccess.
                if (TextUtils.isEmpty(oaid)) {
                    callback.onError(new IllegalStateException("no OAID from the vendor readers"));
                } else {
                    callback.onSuccess(oaid);
                }
            } catch (Exception e) {
                callback.onError(e);
            }
        }, "vivo-oaid-reader");
        thread.setDaemon(true);
        thread.start();
    }
}
