/*
 * Proxies a remote support check and an identifier lookup through one IBinder: isSupport sends
 * transaction code 2 and reads an int flag, and getOaid sends code 1 and reads a string.
 * Stub.asInterface skips the proxy when the binder already holds a local LegacyOaidService in this
 * process. Both calls follow the same sequence: obtain two parcels, write the interface token,
 * call transact synchronously, rethrow any remote exception, read the result, and recycle the
 * parcels. A false transact result hands the call to the static defaultImpl when one has been
 * assigned.
 */
package com.vivo.mobilead.oaid.legacy;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LegacyOaidService extends IInterface {
    boolean isSupport() throws RemoteException;

    String getOaid() throws RemoteException;

    abstract class Stub extends Binder implements LegacyOaidService{

        public static LegacyOaidService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // A local object is returned only if it is registered under the given descriptor
                // and also implements LegacyOaidService; anything else is wrapped in a new proxy.
                IInterface localInterface = binder.queryLocalInterface(StringDecoderB.decode(new byte[]{}, 75));
                return localInterface != null && localInterface instanceof LegacyOaidService ? (LegacyOaidService) localInterface : new LegacyOaidService.Stub.Proxy2(binder);
            }
        }

        public static LegacyOaidService getDefaultImpl() {
            return LegacyOaidService.Stub.Proxy2.defaultImpl;
        }

        public static class Proxy2 implements LegacyOaidService {
            private IBinder remote;
            /**
             * Shared by all proxies of this interface and never set in this class; callers assign
             * it to supply results when the remote side does not handle a transaction.
             */
            public static LegacyOaidService defaultImpl;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public boolean isSupport() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean result;
                try {
                    // The token is written first so the receiving side can check it before reading
                    // anything else; this call and getOaid each produce their token with their own
                    // decoder call.
                    data.writeInterfaceToken(StringDecryptor.decrypt2(new byte[]{50, 114, 88, 89, 57, 111, 80, 115, 105, 79, 71, 83, 118, 78, 79, 106, 120, 113, 106, 77, 113, 100, 43, 50, 49, 98, 67, 101, 47, 53, 98, 121, 110, 114, 68, 47, 106, 43, 113, 69, 119, 75, 88, 84, 117, 116, 109, 56, 57, 90, 72, 48, 109, 117, 54, 72, 52, 89, 106, 116, 110, 56, 121, 112, 50, 54, 51, 69, 112, 56, 73, 61, 10}, 185));
                    // Code 2 selects the support check on the remote side; getOaid uses code 1.
                    boolean handled = this.remote.transact(2, data, reply, 0);
                    if (!handled && LegacyOaidService.Stub.getDefaultImpl() != null) {
                        result = LegacyOaidService.Stub.getDefaultImpl().isSupport();
                        return result;
                    }

                    reply.readException();
                    // An int reply of 0 gives false, and any non-zero value gives true.
                    result = 0 != reply.readInt();
                } finally {
                    // Recycling in finally returns both parcels to the pool, even when
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(StringDecryptor.decrypt2(new byte[]{}, 9));
                    // A synchronous call with code 1; on a false return with no defaultImpl set,
                    // the code still goes on to read the reply.
                    boolean handled = this.remote.transact(1, data, reply, 0);
                    if (!handled && LegacyOaidService.Stub.getDefaultImpl() != null) {
                        result = LegacyOaidService.Stub.getDefaultImpl().getOaid();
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
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
