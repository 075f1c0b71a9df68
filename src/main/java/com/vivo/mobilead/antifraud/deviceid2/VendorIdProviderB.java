/*
 * Targets the vendor's id service by explicit component, with package and class names but no
 * action, and reads the id through BasicOaidService; binding and unbinding stay in the base class.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.mobilead.oaid.basic.BasicOaidService;

/** Reads the OAID from a vendor's OAID service through the BasicOaidService binder interface. */
public final class VendorIdProviderB extends BoundServiceIdProvider {

    public VendorIdProviderB(Context context) {
        super(context);
    }

    @Override
    Intent serviceIntent() {
        return new Intent().setClassName("com.samsung.android.deviceidservice",
                "com.samsung.android.deviceidservice.DeviceIdService");
    }

    @Override
    String read(IBinder binder) throws RemoteException {
        // Any RemoteException here becomes an empty id in the base class.
        return BasicOaidService.Stub.asInterface(binder).getOAID();
    }
}
