package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the game-center app's AIDL contract IPayAndRechargeCallBack (outside code, not in the tree): the interface and its
 * {@code Stub}. The stand-in serves in-process binders only: {@code asInterface} answers null for a remote binder.
 */
public interface IPayAndRechargeCallBack extends IInterface {
    void payResult(String transNo, boolean paid, String msg, String payToken, String errorMsg) throws RemoteException;

    void rechargeResult(String transNo, boolean paid, String msg, String payToken, String errorMsg) throws RemoteException;

    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IPayAndRechargeCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayAndRechargeCallBack asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPayAndRechargeCallBack ? (IPayAndRechargeCallBack) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
