package com.vivo.unionsdk.report;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.account.CookieSync;
import com.vivo.unionsdk.account.SyncCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's event reports. The report service's address is not in the tree, so each report is written to the log
 * with the fields it carries.
 */
public final class ReportHelper {
    private static final String TAG = "ReportHelper";

    private ReportHelper() {
    }

    /** An event with its values. */
    public static void reportEvent(Context context, String event, String... values) {
        LOG.d(TAG, "event " + event + " " + Arrays.toString(values));
    }

    /** An SDK-state report of a game: its params plus the app type, package and up to two extra values. */
    public static void reportWithParams(HashMap<String, String> params, Context context, int appType, String pkg,
                                        String extra) {
        reportWithParams(params, context, appType, pkg, extra, null);
    }

    public static void reportWithParams(HashMap<String, String> params, Context context, int appType, String pkg,
                                        String extra, String extra2) {
        HashMap<String, String> all = new HashMap<>(params);
        all.put("appType", String.valueOf(appType));
        all.put("pkgName", pkg);
        if (extra != null) {
            all.put("extra", extra);
        }
        if (extra2 != null) {
            all.put("extra2", extra2);
        }
        reportWithDefaults(all, context);
    }

    /** A report with the fields every report carries (the app's package). */
    public static void reportWithDefaults(HashMap<String, String> params, Context context) {
        HashMap<String, String> all = new HashMap<>(params);
        if (context != null && !all.containsKey("pkgName")) {
            all.put("pkgName", context.getPackageName());
        }
        LOG.d(TAG, "report " + all);
    }

    /** The anti-addiction plugin's result. */
    public static void reportPluginResult(Map<String, String> params, Context context) {
        reportWithDefaults(new HashMap<>(params), context);
    }

    /** A pay about to start. */
    public static void reportPayInfo(Activity activity, VivoPayInfo info) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cpOrderNumber", info.getCpOrderNo());
        params.put("orderAmount", info.getOrderAmount());
        reportWithDefaults(params, activity);
    }

    /** Puts the logged-in account's web cookies back, then reports that it happened. */
    public static void syncCookies(final Context context) {
        CookieSync.init(context).syncCookies(new SyncCallback() {
            @Override
            public void onFinish() {
                reportEvent(context, "cookieSync");
            }
        });
    }
}
