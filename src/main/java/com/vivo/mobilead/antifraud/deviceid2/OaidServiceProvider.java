/*
 * Obtains an identifier from a service by binding to an explicit component and making a raw binder
 * transaction, then reading a string from the reply. A one-slot queue is the only state shared
 * between the connection callback, which supplies the binder, and getIdentifier, which waits for
 * it. Because take() has no timeout, the calling thread blocks until the service connects. The
 * parcels are always recycled and the service unbound once the binder has arrived.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import app.ads.crypto.StringDecryptor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

public final class OaidServiceProvider extends IdProvider {
  private Context context;
  /**
   * Holds at most one binder, handed from onServiceConnected to the thread waiting in
   * getIdentifier.
   */
  private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
  private ServiceConnection serviceConnection =
      new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
          try {
            binderQueue.put(service);
          } catch (Exception e) {
          }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {}
      };

  public OaidServiceProvider(Context context) {
    this.context = context;
  }

  @Override
  public final String getIdentifier() {
    Intent intent = new Intent();
    intent.setAction(StringDecryptor.decrypt2(new byte[] {}, 0x35));
    intent.setComponent(
        new ComponentName(
            StringDecryptor.decrypt2(new byte[] {}, 0xca),
            StringDecryptor.decrypt2(new byte[] {}, 0x92)));

    String result = "";
    // If bindService returns false, no connection will be delivered, so the method returns ""
    // without waiting on the queue.
    if (context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
      try {
        IBinder binder = binderQueue.take();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(StringDecryptor.decrypt2(new byte[] {}, 0x83));
          // The interface token written first must match what the service checks. Code 3 with
          // flags 0 makes a synchronous call, and readException consumes the reply's exception
          // header before readString reads the result.
          binder.transact(3, data, reply, 0);
          reply.readException();
          result = reply.readString();
        } catch (Throwable t) {
          /* ignore */
        }
        // These steps run after the transaction whether it succeeded or not, because the inner
        // catch swallows any failure.
        data.recycle();
        reply.recycle();
        context.unbindService(serviceConnection);
      } catch (Exception e) {
      }
    }
    return result;
  }
}
