/*
 * Sorts the active connection into one small code for reports. It reads the active network from
 * ConnectivityManager, then its type, then for mobile its radio subtype. isNetworkAvailable is
 * built on that code.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The current connection as the SDK reports it: 0 none, 1 wifi, 2/3/4/5 a mobile network of that generation,
 * 6 another connected network.
 */
public class NetworkUtils {

    /**
     * Returns 0 on a null context, on no active network, on a network that is not connected, or on
     * any exception, so callers always get a code and never an exception.
     */
    public static int getNetworkType(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager is treated like no network rather than failing.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            // A connected network that is neither wifi nor mobile gets 6.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return 6;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 4;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return 5;
                // Any mobile subtype not listed above gets 3, so HSPA, for example, counts as 3,
                // and so does an unknown subtype.
                default:
                    return 3;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True for any connected network, so a code from 1 to 6 counts as available.
     */
    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != 0;
    }
}
