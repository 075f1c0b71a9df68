/*
 * Targets the vendor's OAID service by action and package and reads the id through the
 * LegacyOaidService binder interface; binding, waiting and unbinding stay in
 * BoundServiceIdProvider.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.mobilead.oaid.legacy.LegacyOaidService;

/** Reads the OAID from a vendor's OAID service through the LegacyOaidService binder interface. */
public final class VendorIdProviderA extends BoundServiceIdProvider {

    public VendorIdProviderA(Context context) {
        super(context);
    }

    @Override
    Intent serviceIntent() {
        return new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
    }

    @Override
    String read(IBinder binder) throws RemoteException {
        // A RemoteException propagates, and the base class turns it into an empty id.
        return LegacyOaidService.Stub.asInterface(binder).getOaid();
    }
}
