/*
 * Reports connectivity state and mobile network generation from ConnectivityManager, caching the
 * network type once when the class loads. Because USE_LEGACY_NETWORK is false, getNetworkType
 * returns that cached value, so later connectivity changes show only if cachedNetworkType is
 * reassigned. detectNetworkType maps Wi-Fi directly and hands mobile links to
 * getMobileNetworkType, which buckets the radio subtype into 2G, 3G or 4G. The class also
 * classifies redirect response codes and can reopen an HttpURLConnection on a given Network.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.regex.Pattern;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;
import app.context.AppContext;
import network.NetworkType;

public class NetworkUtils {
    /**
     * Volatile, so a reassignment made on any thread is seen by getNetworkType callers.
     */
    public static volatile NetworkType cachedNetworkType;
    /**
     * Constant false, so the live-detection branch in getNetworkType is never taken.
     */
    public static final boolean USE_LEGACY_NETWORK;
    public static volatile boolean enableNetworkOverride;
    public static volatile int patternFlags;
    public static volatile String primaryPatternString;
    public static volatile String secondaryPatternString;
    public static volatile Pattern primaryPattern;
    public static volatile Pattern secondaryPattern;

    static {
        USE_LEGACY_NETWORK = false;
        enableNetworkOverride = false;
        patternFlags = 2;
        primaryPatternString = "";
        secondaryPatternString = "";
        primaryPattern = Pattern.compile(secondaryPatternString, Pattern.CASE_INSENSITIVE);
        secondaryPattern = Pattern.compile(primaryPatternString, Pattern.CASE_INSENSITIVE);
        AppContext.getInstance().getNetworkProvider();
        StringDecryptor.decrypt2(new byte[]{}, 64);
        // Detection runs once during class initialization, on first use of this class; failures
        // give UNKNOWN rather than an exception because detectNetworkType catches them.
        cachedNetworkType = detectNetworkType();
    }

    public static NetworkType getNetworkType() {
        if (USE_LEGACY_NETWORK) {
            return detectNetworkType();
        }
        return cachedNetworkType;
    }

    public static boolean isNetworkConnected() {
        Context context = AppContext.getInstance().getAppContext();
        try {
            ConnectivityManager connMgr = (ConnectivityManager)
                    context.getSystemService(StringDecoderB.decode(new byte[]{}, 68));
            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                // Counts as connected only when an active network reports isConnected and state
                // CONNECTED; any throwable, such as a missing permission, yields false.
                return networkInfo != null && networkInfo.isConnected() &&
                        networkInfo.getState() == NetworkInfo.State.CONNECTED;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static NetworkType detectNetworkType() {
        try {
            ConnectivityManager connMgr = (ConnectivityManager)
                    AppContext.getInstance().getAppContext()
                            .getSystemService(StringDecoderB.decode(new byte[]{}, 251));

            // A null manager throws here, and the catch below turns it into UNKNOWN.
            NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
            if (netInfo == null) {
                return NetworkType.UNKNOWN;
            }

            // Types other than mobile and Wi-Fi, such as Ethernet, fall through to UNKNOWN.
            int type = netInfo.getType();
            if (type == ConnectivityManager.TYPE_MOBILE) {
                return getMobileNetworkType(connMgr);
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.WIFI;
            }
        } catch (Exception ignored) {
        }
        return NetworkType.UNKNOWN;
    }

    public static NetworkType getMobileNetworkType(ConnectivityManager connMgr) {
        AppContext.getInstance().getStorageProvider();

        // subType stays 0, the unknown subtype, when there is no active network or the lookup
        // throws, and the default case then gives UNKNOWN.
        int subType = 0;
        try {
            NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
            if (netInfo != null) {
                subType = netInfo.getSubtype();
            }
        } catch (Throwable ignored) {
        }

        // For example, LTE maps to NET_4G, HSPA to NET_3G and EDGE to NET_2G; NR is grouped with
        // NET_4G.
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.NET_2G;

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NetworkType.NET_3G;

            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case 19:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType.NET_4G;

            default:
                return NetworkType.UNKNOWN;
        }
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Uses the caller's context, and a null manager gives false without relying on a catch.
        NetworkInfo netInfo = connMgr == null ? null : connMgr.getActiveNetworkInfo();
        return netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isRedirectCode(int responseCode) {
        // Only 302, 301 and 303 count as redirects, so 307 and 308 return false.
        return responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||
                responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
                responseCode == HttpURLConnection.HTTP_SEE_OTHER;
    }

    public static HttpURLConnection bindConnection(HttpURLConnection connection) throws IOException {
        // A null network makes bindConnectionToNetwork return the same connection unchanged.
        return bindConnectionToNetwork(connection, null);
    }

    public static HttpURLConnection bindConnectionToNetwork(
            HttpURLConnection connection, Network network) throws IOException {
        if (connection != null) {
            AppContext.getInstance().getNetworkProvider();
            StringDecoderB.decode(new byte[]{}, 73);
            // With a Network, a new connection to the same URL is opened through it, and settings
            // made on the original connection do not carry over; a null connection gives null.
            return network == null ? connection : (HttpURLConnection) network.openConnection(connection.getURL());
        }
        return null;
    }
}
