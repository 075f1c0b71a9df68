package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * The system's network restrictions for this app.
 */
public class NetUtils {

    /** Whether the system restricts this app's background data (data saver on, app not exempted). */
    public static boolean isRestricted(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.isActiveNetworkMetered()
                && cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }
}
