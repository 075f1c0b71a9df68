/*
 * Wraps an IBinder as a BasicOaidService so a caller can fetch one string through a blocking
 * Binder call. Stub.asInterface returns the binder's own local object when it already implements
 * the interface, and otherwise builds a Proxy2 that sends getOAID as transaction code 1. The
 * static Proxy2.defaultImpl is shared by every proxy of this interface and is used only when the
 * remote side reports the transaction as unhandled.
 */
package com.vivo.mobilead.oaid.basic;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BasicOaidService extends IInterface {
    String getOAID() throws RemoteException;

    abstract class Stub extends Binder implements BasicOaidService{
        public static BasicOaidService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // queryLocalInterface returns an object only for a binder living in this process
                // under the given descriptor; a binder from another process gets a new proxy
                // instead.
                IInterface localInterface = binder.queryLocalInterface(StringDecryptor.decrypt2(new byte[]{}, 69));
                return localInterface != null && localInterface instanceof BasicOaidService ? (BasicOaidService) localInterface : new BasicOaidService.Stub.Proxy2(binder);
            }
        }

        public static BasicOaidService getDefaultImpl() {
            return BasicOaidService.Stub.Proxy2.defaultImpl;
        }

        public static class Proxy2 implements BasicOaidService {
            private IBinder remote;
            public static BasicOaidService defaultImpl;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String getOAID() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String result;
                try {
                    data.writeInterfaceToken(StringDecoderB.decode(new byte[]{}, 211));
                    // Flag 0 makes the call wait until the remote side has filled the reply
                    // parcel.
                    boolean handled = this.remote.transact(1, data, reply, 0);
                    if (!handled && BasicOaidService.Stub.getDefaultImpl() != null) {
                        result = BasicOaidService.Stub.getDefaultImpl().getOAID();
                        return result;
                    }

                    // readException runs before readString because a remote failure is written
                    // ahead of the result and is rethrown here.
                    reply.readException();
                    result = reply.readString();
                } finally {
                    // Both parcels are recycled on every exit, including the early default-impl
                    // return and a thrown RemoteException.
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
