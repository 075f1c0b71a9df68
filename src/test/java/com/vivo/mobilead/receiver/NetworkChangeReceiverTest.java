/*
 * Checks the network change receiver in two ways. The first test confirms the manifest registers
 * the receiver for connectivity broadcasts. The second confirms that work queued in the pending
 * task manager runs on the first connected broadcast and not on later ones. It queues one task and
 * one request that each bump a counter and count down a latch, then sends three broadcasts: with
 * no active network, with Wi-Fi connected, and again after a new task is queued.
 */
package com.vivo.mobilead.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.mobilead.manager.PendingTaskManager;
import com.vivo.mobilead.manager.VivoAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @Test
    public void isDeclaredForConnectivityChanges() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own receivers, so found can only become true
        // if this app's manifest declares the class for this action.
        Intent intent = new Intent("android.net.conn.CONNECTIVITY_CHANGE").setPackage(app.getPackageName());
        boolean found = false;
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            // The |= keeps found true once any resolved receiver matches, whatever order the
            // package manager returns them in.
            found |= NetworkChangeReceiver.class.getName().equals(info.activityInfo.name);
        }
        assertTrue(found);
    }

    @Test
    public void resumesPendingWorkOnTheFirstConnectionOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VivoAdManager.getInstance().init(app, "app-1");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        final AtomicInteger runs = new AtomicInteger();
        // A count of 2, one for the task and one for the request, so await returns only after both
        // have run.
        final CountDownLatch done = new CountDownLatch(2);
        PendingTaskManager.getInstance().addTask(() -> {
            runs.incrementAndGet();
            done.countDown();
        });
        PendingTaskManager.getInstance().addRequest(() -> {
            runs.incrementAndGet();
            done.countDown();
            return null;
        });
        NetworkChangeReceiver receiver = new NetworkChangeReceiver();

        // With no active network the receiver must leave both items queued, which the 100 ms sleep
        // and the zero count confirm.
        shadowOf(cm).setActiveNetworkInfo(null);
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Thread.sleep(100);
        assertEquals(0, runs.get());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(done.await(5, TimeUnit.SECONDS));

        // A third item is queued after the first connection. The network is still connected, so a
        // count that stays at 2 shows the receiver does not run queued work again.
        PendingTaskManager.getInstance().addTask(runs::incrementAndGet);
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Thread.sleep(100);
        assertEquals(2, runs.get());
    }
}
