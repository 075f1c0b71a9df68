/*
 * Gives callers two remote calls over one IBinder: getOAID sends transaction code 1 and reads back
 * a string, and isSupport sends code 3 and reads back an int turned into a boolean.
 * Stub.asInterface returns the binder's local implementation when one is registered in this
 * process, otherwise a Proxy2 around the binder. Each proxy call writes an interface token, blocks
 * on transact, and switches to the shared static defaultImpl only if transact returns false and
 * that field is set. If transact returns false and defaultImpl is null, the call reads the reply
 * just as it would after a handled call.
 */
package com.vivo.mobilead.oaid.basic;

import app.ads.crypto.StringDecryptor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ExtOaidService extends IInterface {
    String getOAID() throws RemoteException;

    boolean isSupport() throws RemoteException;

    abstract class Stub extends Binder implements ExtOaidService{
        public static ExtOaidService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(StringDecryptor.decrypt2(new byte[]{}, 211));
                return localInterface != null && localInterface instanceof ExtOaidService ? (ExtOaidService) localInterface : new ExtOaidService.Stub.Proxy2(binder);
            }
        }

        public static ExtOaidService getDefaultImpl() {
            return ExtOaidService.Stub.Proxy2.defaultImpl;
        }

        public static class Proxy2 implements ExtOaidService {
            private IBinder remote;
            /**
             * Public and static, so one assignment affects every Proxy2 of this interface; while
             * it is null, the fallback is off.
             */
            public static ExtOaidService defaultImpl;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(StringDecryptor.decrypt2(new byte[]{}, 144));
                    boolean handled = this.remote.transact(1, data, reply, 0);
                    // Only a false return from transact leads here; a RemoteException thrown by
                    // transact propagates instead, after the finally block recycles both parcels.
                    if (!handled && ExtOaidService.Stub.getDefaultImpl() != null) {
                        result = ExtOaidService.Stub.getDefaultImpl().getOAID();
                        return result;
                    }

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
                    data.writeInterfaceToken(StringDecryptor.decrypt2(new byte[]{65, 109, 48, 65, 76, 108, 81, 104, 83, 71, 89, 67, 90, 120, 70, 52, 71, 51, 52, 88, 99, 119, 66, 108, 70, 50, 69, 73, 97, 119, 52, 103, 97, 83, 49, 73, 80, 108, 99, 48, 85, 84, 104, 99, 70, 88, 115, 80, 97, 104, 104, 43, 72, 51, 119, 90, 10}, 97));
                    // Code 3 here and code 1 in getOAID must match the codes the remote side
                    // dispatches on; swapping them would run the other remote method.
                    boolean handled = this.remote.transact(3, data, reply, 0);
                    if (!handled && ExtOaidService.Stub.getDefaultImpl() != null) {
                        result = ExtOaidService.Stub.getDefaultImpl().isSupport();
                        return result;
                    }

                    reply.readException();
                    // The reply carries the flag as an int: 0 becomes false, and any other value,
                    // such as 1, becomes true.
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public IBinder asBinder() {
                // Returning the wrapped binder lets this proxy be passed on through further Binder
                // calls or handed back to asInterface.
                return this.remote;
            }
        }
    }
}
