package com.vivo.mobilead.provider;

import android.content.Context;

/** The system identifier provider's ids, through {@link ReportManager} where the system enables it (else null). */
public final class IdentifierUtils {
    private IdentifierUtils() {
    }

    public static String getOaid(Context context) {
        ReportManager manager = ReportManager.getInstanceIfEnabled(context);
        return manager == null ? null : manager.fetchOaid();
    }

    public static String getVaid(Context context) {
        return ReportManager.getInstanceIfEnabled(context) == null ? null : ReportManager.getVaid();
    }

    /** The provider's OAID switch setting. */
    public static String getOaidStatus(Context context) {
        return ReportManager.getInstanceIfEnabled(context) == null ? null : ReportManager.getDataStore().queryValue(3, null);
    }
}
