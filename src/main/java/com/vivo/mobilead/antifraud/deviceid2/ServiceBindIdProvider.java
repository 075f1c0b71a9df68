/*
 * Binds to an external service named by a decoded package and class, waits for its binder, and
 * makes one Binder transaction with code 3 whose reply string is the identifier.
 * onServiceConnected hands the binder to getOaid through a one-slot queue, on which getOaid
 * blocks. After the transaction the service is unbound whether the call succeeded or failed, and
 * failures give an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceBindIdProvider extends IdProvider {
    /**
     * Capacity 1: put in the callback blocks if an earlier binder was never taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private final Context context;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }
    };

    public ServiceBindIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getOaid() {
        Intent intent = new Intent();
        intent.setClassName(StringDecryptor.decrypt2(new byte[] {}, 176), StringDecoderB.decode(new byte[] {}, 198));
        intent.setAction(StringDecoderB.decode(new byte[] {}, 74));
        // The caller's own package name travels to the service as an extra.
        intent.putExtra(StringDecoderB.decode(new byte[] {}, 175), context.getPackageName());

        // If binding is refused, no wait happens and the method falls through to return an empty
        // string.
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                // Waits with no time limit until onServiceConnected puts the binder in the queue.
                IBinder binder = binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try {
                    // The interface token must be written first. readException then rethrows any
                    // exception reported by the service before the string is read.
                    data.writeInterfaceToken(StringDecoderB.decode(new byte[] {}, 227));
                    binder.transact(3, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Throwable e) {
                    // The failure path releases both parcels and unbinds, just like the success
                    // path, before it returns an empty string.
                    data.recycle();
                    reply.recycle();
                    context.unbindService(connection);
                    return "";
                }
                data.recycle();
                reply.recycle();
                context.unbindService(connection);
                return result;
            } catch (Exception e) {
            }
        }
        return "";
    }
}
