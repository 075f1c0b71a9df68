package com.vivo.mobilead.identifier.vivo;

import android.content.Context;

import com.vivo.mobilead.antifraud.deviceid2.ContentResolverIdProvider;

/** The OAID from the system's identifier content provider on the vendor's own devices. */
public final class VivoIdProvider {
    private VivoIdProvider() {
    }

    public static String getOaid(Context context) {
        return new ContentResolverIdProvider(context).getOaid();
    }
}
