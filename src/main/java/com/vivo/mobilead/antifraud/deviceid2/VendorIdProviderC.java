/*
 * Binds the vendor's id service by explicit component and reads the id through ExtOaidService,
 * asking isSupport before fetching.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.mobilead.oaid.basic.ExtOaidService;

/** Reads the OAID from a vendor's OAID service through the ExtOaidService binder interface. */
public final class VendorIdProviderC extends BoundServiceIdProvider {

    public VendorIdProviderC(Context context) {
        super(context);
    }

    @Override
    Intent serviceIntent() {
        return new Intent().setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
    }

    @Override
    String read(IBinder binder) throws RemoteException {
        ExtOaidService service = ExtOaidService.Stub.asInterface(binder);
        // Unsupported gives an empty string without a second call; both calls are remote, and a
        // failure in either becomes an empty id in the base class.
        return service.isSupport() ? service.getOAID() : "";
    }
}
