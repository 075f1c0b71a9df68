/*
 * Checks the anti-fraud device id. DeviceIdManager stores an id in preferences named by a digest,
 * and DeviceIdProvider prefixes that id or falls back to a fingerprint digest. composeId builds
 * ids by mode, the crash report carries its info both plain and packed, and stopping the scheduler
 * drops queued retries. setUp builds a VivoOption, clears the cached id and initialises the SDK,
 * tolerating an initialiser failure. The preference file name and the key inside it are the same
 * digest of the device serial, a fixed string and the package name.
 */
package com.vivo.mobilead.antifraud.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.codec.HashUtil;
import com.vivo.mobilead.antifraud.report.AntiFraudReporter;
import com.vivo.mobilead.antifraud.report.ContextHolder;
import com.vivo.mobilead.antifraud.task.Scheduler;
import com.vivo.mobilead.antifraud.task.Task;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdProviderTest {
    private Application app;
    private VivoAntiFraud.VivoOption option;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        option = new VivoAntiFraud.VivoOption();
        option.appId = "app-1";
        option.posId = "pos-1";
        option.packageName = app.getPackageName();
        // Clearing cachedId keeps an id cached by one test from showing up in another test's
        // assertions.
        ContextHolder.cachedId = null;
        try {
            VivoAntiFraud.init(app, option);
        } catch (ExceptionInInitializerError | NoClassDefFoundError expected) {
            // The sdcard stores' file names are hidden strings that StringUtils.decode cannot read as hex.
        }
    }

    @Test
    public void savedIdIsKeptInPreferencesAndAnswersRequests() throws Exception {
        DeviceIdManager.getInstance().saveId("ID-7");
        // The same digest serves as the file name and as the key that saveId wrote, which the next
        // assertion reads back directly.
        String prefsName = HashUtil.digest(android.os.Build.SERIAL + crypto.StringDecoder.decode(new byte[]{}, 183)
                + app.getPackageName());
        assertEquals("ID-7", app.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(prefsName, null));
        // Both getters return the saved id as is, with no prefix.
        assertEquals("ID-7", DeviceIdManager.getInstance().getHashedId());
        assertEquals("ID-7", DeviceIdManager.getInstance().getId());

        // getDeviceId puts a prefix before the stored id and also caches the bare id in
        // ContextHolder.cachedId.
        assertEquals(StringDecryptor.decrypt2(new byte[]{}, 160) + "ID-7", DeviceIdProvider.getInstance().getDeviceId());
        assertEquals("ID-7", ContextHolder.cachedId);

        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> answer = new AtomicReference<>();
        // The answer comes asynchronously, so the latch waits for either callback. onError also
        // counts down, so a failure ends the wait and leaves the answer null.
        DeviceIdProvider.getInstance().requestDeviceId(new VivoAntiFraud.IDeviceIdCallback() {
            @Override
            public void onSuccess(String deviceId) {
                answer.set(deviceId);
                done.countDown();
            }

            @Override
            public void onError(int code) {
                done.countDown();
            }
        }, false);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The callback's id carries its own prefix ahead of the stored id.
        assertEquals(StringDecoderB.decrypt(new byte[]{}, 141) + "ID-7", answer.get());
    }

    @Test
    public void withoutAStoredIdTheFingerprintDigestStandsIn() {
        // Clearing the file removes any stored id, so the provider has to fall back.
        app.getSharedPreferences(HashUtil.digest(android.os.Build.SERIAL + crypto.StringDecoder.decode(new byte[]{}, 183)
                + app.getPackageName()), Context.MODE_PRIVATE).edit().clear().commit();
        String id = DeviceIdProvider.getInstance().getDeviceId();
        String prefix = StringDecryptor.decrypt2(new byte[]{}, 217);
        assertTrue(id, id.startsWith(prefix));
        // What follows the prefix is 32 lowercase hex digits, the length of a 128-bit digest
        // written in hex.
        assertTrue(id, id.substring(prefix.length()).matches("[0-9a-f]{32}"));
        // The fallback id is not cached.
        assertNull(ContextHolder.cachedId);
    }

    @Test
    public void composeIdPrefixesTheSessionByMode() {
        // An empty second argument in true mode gives null.
        assertNull(DeviceIdProvider.composeId("s", "", true));
        String known = StringDecoderB.decrypt(new byte[]{}, 137) + "pkg";
        // In false mode, a second argument that already starts with this prefix is returned
        // unchanged.
        assertEquals(known, DeviceIdProvider.composeId("s", known, false));
        assertEquals(StringDecryptor.decrypt2(new byte[]{}, 6) + StringDecoderB.decrypt(new byte[]{}, 93) + "pkg",
                DeviceIdProvider.composeId(null, "pkg", true));
        assertEquals(StringDecryptor.decrypt2(new byte[]{}, 222) + StringDecryptor.decrypt2(new byte[]{}, 130) + "pkg",
                DeviceIdProvider.composeId("pkg", "pkg", false));
        String marked = StringDecryptor.decrypt2(new byte[]{}, 241) + "s";
        // A session that already starts with the marker prefix is kept and the package is appended
        // to it.
        assertEquals(marked + "pkg", DeviceIdProvider.composeId(marked, "pkg", true));
    }

    @Test
    public void crashReportCarriesTheInfoAndItsPackedCopy() throws Exception {
        JSONObject report = new JSONObject(AntiFraudReporter.getInstance().buildReport(new IllegalStateException("boom")));
        JSONObject info = report.getJSONObject(StringDecryptor.decode(new byte[]{}, 130));
        // The info object holds the stack trace text and the device model.
        assertTrue(info.getString("stackTrace").contains("IllegalStateException: boom"));
        assertEquals(android.os.Build.MODEL, info.getString("model"));
        assertEquals(1, report.getInt(StringDecoderB.decode(new byte[]{}, 7)));
        // The packed copy is Base64 without line wraps over gzip of the info JSON. Unpacking it
        // must give exactly info.toString().
        byte[] packed = Base64.decode(report.getString(StringDecoderB.decode(new byte[]{}, 189)), Base64.NO_WRAP);
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(packed));
        assertEquals(info.toString(), new String(in.readAllBytes(), "UTF-8"));
    }

    @Test
    public void stopOnceTheIdCameDropsEveryPendingRetry() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        // The task only counts its runs, so any schedule that fires shows up in the count.
        Task retry = new Task(true, 1) {
            @Override
            public void run() {
                runs.incrementAndGet();
            }
        };
        // the provider's retry, scheduled twice before either runs
        Scheduler.getInstance().schedule(retry, 1, 200L, false);
        Scheduler.getInstance().schedule(retry, 1, 200L, false);
        // stopTasks drops both pending schedules of the same task before their 200 ms delay
        // passes.
        Scheduler.stopTasks();
        // Sleeping twice the delay gives any surviving schedule time to fire, so a count of zero
        // shows both were dropped.
        Thread.sleep(400);
        assertEquals(0, runs.get());
    }
}
