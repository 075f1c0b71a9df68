/*
 * Exposes a remote identifier lookup and support check through one IBinder, with getOAID on
 * transaction code 3 and isSupport on code 1, the opposite of the ExtOaidService proxy in the same
 * package tree. Stub.asInterface returns a local OaidService from the binder when one exists in
 * this process, otherwise a new Proxy2. Each proxy call marshals an interface token, blocks on
 * transact, and reads the reply. When the call is unhandled and a defaultImpl has been set, it
 * delegates to that object instead.
 */
package com.vivo.mobilead.oaid.service;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OaidService extends IInterface {
    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

    abstract class Stub extends Binder implements OaidService{
        public static OaidService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(StringDecryptor.decrypt2(new byte[]{}, 215));
                // Every asInterface call on a cross-process binder builds a fresh Proxy2; proxies
                // of the same binder share only the static defaultImpl.
                return localInterface != null && localInterface instanceof OaidService ? (OaidService) localInterface : new OaidService.Stub.Proxy2(binder);
            }
        }

        public static OaidService getDefaultImpl() {
            return OaidService.Stub.Proxy2.defaultImpl;
        }

        public static class Proxy2 implements OaidService {
            private IBinder remote;
            /**
             * Static, so assigning it changes the fallback for every OaidService proxy at once.
             */
            public static OaidService defaultImpl;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(StringDecoderB.decode(new byte[]{}, 20));
                    // Code 3 must match the remote dispatcher's code for this method, since this
                    // interface numbers its methods differently from ExtOaidService.
                    boolean handled = this.remote.transact(3, data, reply, 0);
                    if (!handled && OaidService.Stub.getDefaultImpl() != null) {
                        result = OaidService.Stub.getDefaultImpl().getOAID();
                        return result;
                    }

                    // The remote side writes an exception header before the string, so reading the
                    // string first would misread the reply.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean isSupport() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    data.writeInterfaceToken(StringDecoderB.decode(new byte[]{-123, -22, -121, -87, -56, -69, -50, -67, -109, -2, -115, -20, -62, -111, -28, -108, -28, -120, -19, -128, -27, -117, -1, -98, -20, -107, -47, -104, -36, -14, -69, -1, -106, -14, -77, -38, -66, -46, -101, -11, -127, -28, -106, -16, -111, -14, -105}, 230));
                    // Code 1 here selects the support check; sending it from getOAID instead would
                    // return the wrong value.
                    boolean handled = this.remote.transact(1, data, reply, 0);
                    if (!handled && OaidService.Stub.getDefaultImpl() != null) {
                        result = OaidService.Stub.getDefaultImpl().isSupport();
                        return result;
                    }

                    reply.readException();
                    // 0 in the reply maps to false, and any other int, such as 1, maps to true.
                    result = 0 != reply.readInt();
                } finally {
                    // Both parcels are released whether the method returns, delegates, or throws.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
