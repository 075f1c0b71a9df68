/*
 * Binds the vendor's supplementary id service with both an action and an explicit component, then
 * reads the id through OaidService after a support check.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.mobilead.oaid.service.OaidService;

/** Reads the OAID from a vendor's OAID service through the OaidService binder interface. */
public final class VendorIdProviderE extends BoundServiceIdProvider {

    public VendorIdProviderE(Context context) {
        super(context);
    }

    @Override
    Intent serviceIntent() {
        // Adding the class name to the action makes the intent explicit, so only that one
        // component can answer the bind.
        return new Intent("com.asus.msa.action.ACCESS_DID").setClassName("com.asus.msa.SupplementaryDID",
                "com.asus.msa.SupplementaryDID.SupplementaryDIDService");
    }

    @Override
    String read(IBinder binder) throws RemoteException {
        OaidService service = OaidService.Stub.asInterface(binder);
        // An empty id when the service says ids are not supported.
        return service.isSupport() ? service.getOAID() : "";
    }
}
