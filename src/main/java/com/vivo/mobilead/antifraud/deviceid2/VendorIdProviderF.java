/*
 * Binds a vendor service by action limited to one package and reads the id through OaidService,
 * the same interface VendorIdProviderE uses.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.mobilead.oaid.service.OaidService;

/** Reads the OAID from a vendor's OAID service through the OaidService binder interface. */
public final class VendorIdProviderF extends BoundServiceIdProvider {

    public VendorIdProviderF(Context context) {
        super(context);
    }

    @Override
    Intent serviceIntent() {
        // setPackage limits which app may resolve the action, which makes the intent explicit
        // enough for bindService on current Android.
        return new Intent("android.service.action.msa").setPackage("com.android.creator");
    }

    @Override
    String read(IBinder binder) throws RemoteException {
        OaidService service = OaidService.Stub.asInterface(binder);
        // Empty when unsupported; a remote failure becomes empty in the base class.
        return service.isSupport() ? service.getOAID() : "";
    }
}
