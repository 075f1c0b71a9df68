/*
 * Reports whether the active network is connected, using the context that ContextHolder stores; it
 * never throws and answers false whenever it cannot tell.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.mobilead.antifraud.report.ContextHolder;

/** Whether a network connection is up now, so that collected data can be sent at once. */
public final class CellInfoUtil {
    private CellInfoUtil() {
    }

    public static boolean isAvailable() {
        // Any failure, such as a missing network-state permission, counts as offline.
        try {
            Context context = ContextHolder.context;
            if (context == null) {
                return false;
            }
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
