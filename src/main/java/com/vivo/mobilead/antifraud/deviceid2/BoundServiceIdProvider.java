/*
 * Template for OAID sources behind a bound service. A subclass supplies the intent and how to read
 * the binder; getOaid binds, blocks until the connection callback hands over the binder, reads it,
 * and always unbinds. A failed bind or read gives an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.LinkedBlockingQueue;

/** Reads the OAID from a vendor's system service: binds it, asks its binder, unbinds. */
abstract class BoundServiceIdProvider extends IdProvider {
    private final Context context;
    /**
     * Capacity one: the callback offers the binder and the waiting reader takes it; an offer while
     * the queue is full is dropped.
     */
    private final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binders.offer(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    BoundServiceIdProvider(Context context) {
        this.context = context;
    }

    abstract Intent serviceIntent();

    abstract String read(IBinder binder) throws RemoteException;

    @Override
    public String getOaid() {
        if (!context.bindService(serviceIntent(), connection, Context.BIND_AUTO_CREATE)) {
            return "";
        }
        try {
            // take() waits without limit, so this must not run on the main thread that delivers
            // onServiceConnected; getOaid(long) runs it on a worker with a timeout.
            return read(binders.take());
        } catch (Exception e) {
            return "";
        } finally {
            context.unbindService(connection);
        }
    }
}
