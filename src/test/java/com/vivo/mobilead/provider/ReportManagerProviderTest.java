/*
 * Exercises the report manager's device-id provider path under Robolectric, where the system
 * provider is not switched on, and also the SDK's shared preferences after init. The first test
 * reads the static miss counters before and after a query, so it counts only its own misses. It
 * then triggers one more miss through a config observer change and checks the summary string and a
 * provider-helper query. The second test initialises the ad manager and looks for its device id
 * among the stored preferences.
 */
package com.vivo.mobilead.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.crypto.StringDecryptor;
import crypto.StringDecoder;

import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.prefs.PrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportManagerProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void countsIdQueriesTheSystemProviderCannotAnswer() throws Exception {
        // the system properties that switch the provider on are named by hidden text
        assertNull(ReportManager.getInstanceIfEnabled(context));
        ReportManager manager = ReportManager.getInstance(context);
        int syncMiss = ReportManager.getSyncMissCount();
        int ackMiss = ReportManager.getAckMissCount();
        // Timing the lookup shows the miss is answered within 2000 ms instead of waiting on a
        // provider reply.
        long start = System.currentTimeMillis();
        assertNull(manager.fetchImei());
        assertTrue(System.currentTimeMillis() - start < 2000);
        assertEquals(syncMiss + 1, ReportManager.getSyncMissCount());
        assertEquals(ackMiss + 1, ReportManager.getAckMissCount());

        // onChange(false) leads to one more miss on the ack counter. The loop waits up to 200 × 10
        // ms = 2 s for the count to move past ackMiss + 1.
        new ConfigObserver(manager, 0, null).onChange(false);
        for (int i = 0; i < 200 && ReportManager.getAckMissCount() == ackMiss + 1; i++) {
            Thread.sleep(10);
        }
        assertEquals(ackMiss + 2, ReportManager.getAckMissCount());

        // The expected text interleaves the four numbers 1, 2, 3, 4 with three strings from the
        // decryptor helpers, in the order the arguments are passed to summarize.
        String summary = "1" + StringDecoder.decrypt(new byte[]{}, 90) + "2" + StringDecryptor.decrypt(new byte[]{}, 242)
                + "3" + StringDecryptor.decrypt(new byte[]{}, 178) + "4";
        assertEquals(summary, ReportManager.summarize(manager, 1, 2, 3, 4));
        assertNull(new ProviderHelper(context).queryValue(6, "app"));
    }

    @Test
    public void sdkPreferencesKeepTheSdkDeviceId() {
        VivoAdManager.getInstance().init(context, "app-1");
        SharedPreferences prefs = PrefsManager.getInstance().getPreferences();
        assertNotNull(prefs);
        String id = ConfigManager.getInstance().getDeviceId();
        // containsValue checks that the id is stored under some key, without depending on the
        // key's name.
        assertTrue(prefs.getAll().containsValue(id));
    }
}
