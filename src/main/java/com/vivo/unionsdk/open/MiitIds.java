/*
 * Asks the MIIT id SDK for the device OAID at most once per process and keeps it in a static
 * field. getOaid returns an empty string until the asynchronous answer arrives, and stays empty if
 * the device does not support ids.
 */
package com.vivo.unionsdk.open;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.vivo.unionsdk.utils.MiitHelper;

/** The device's advertising ids (OAID, VAID) from the MIIT id SDK the game ships, fetched once. */
public final class MiitIds {
    private static volatile boolean requested;
    private static volatile String oaid = "";

    private MiitIds() {
    }

    public static void getDeviceAvalidIds(Context context) {
        // Returns early if ids were already requested, if there is no context, or if
        // MiitHelper.isOutward is false.
        if (requested || context == null || !MiitHelper.isOutward()) {
            return;
        }
        // Set before the SDK call so later calls return at once; it stays true even if no id ever
        // comes back.
        requested = true;
        MdidSdkHelper.InitSdk(context.getApplicationContext(), false, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                // The stored value only changes when ids are supported and a non-null OAID is
                // given; otherwise the earlier value, empty at first, is kept.
                if (isSupport && supplier != null && supplier.getOAID() != null) {
                    oaid = supplier.getOAID();
                }
            }
        });
    }

    public static String getOaid() {
        return oaid;
    }
}
