/*
 * Checks the OAID lookup. OaidFetcher picks a vendor service by manufacturer, binds it through
 * Robolectric's bind-service shadow and asks a fake binder for the id. FakeOaidBinder replies to
 * one transaction code with a string and to any other code with a support flag, recording each
 * code it receives. Service connections arrive on the main looper, so each fetch runs on a worker
 * thread while the test thread idles the looper until the worker ends. Other tests cover the time
 * limit of IdProvider.getOaid, empty cursor results and each binder proxy on its own.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.mobilead.oaid.basic.BasicOaidService;
import com.vivo.mobilead.oaid.basic.ExtOaidService;
import com.vivo.mobilead.oaid.legacy.LegacyOaidService;
import com.vivo.mobilead.oaid.service.OaidService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class OaidFetcherTest {

    /** A vendor service answering getOAID/isSupport-style calls by transaction code; it records the codes. */
    static final class FakeOaidBinder extends Binder {
        /**
         * Every transaction code in arrival order, so tests can check which calls were made and in
         * what sequence.
         */
        final List<Integer> codes = new ArrayList<>();
        final int oaidCode;
        final String oaid;
        final boolean supported;

        FakeOaidBinder(int oaidCode, String oaid, boolean supported) {
            this.oaidCode = oaidCode;
            this.oaid = oaid;
            this.supported = supported;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // A null local interface makes asInterface wrap the binder in a proxy, so each call
            // passes through onTransact and is recorded.
            return null;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            codes.add(code);
            // Proxies read the exception header before the result, so it has to come first in
            // every reply.
            reply.writeNoException();
            if (code == oaidCode) {
                reply.writeString(oaid);
            } else {
                // Any code other than oaidCode is answered with 1 or 0, which the caller reads as
                // the support flag.
                reply.writeInt(supported ? 1 : 0);
            }
            // Returning true marks the transaction as handled.
            return true;
        }
    }

    /**
     * Binds every service to the binder and reads it once without the fetcher's 150 ms limit, so that the
     * first load of the classes on the path does not eat that limit.
     */
    public static void warmUp(IBinder binder) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("vendor", "vendor.IdService"), binder);
        Thread thread = new Thread(() -> new VendorIdProviderA(app).getOaid());
        thread.start();
        // The worker blocks until the connection is delivered on the main looper, so the test
        // keeps idling it. Joining for 5 ms at a time lets the loop notice when the worker has
        // finished.
        while (thread.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            thread.join(5);
        }
    }

    /** Runs the fetcher on a worker thread while the main looper delivers the service connection. */
    static String fetchWithService(String manufacturer, IBinder binder) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manufacturer decides which vendor provider the fetcher uses.
        ShadowBuild.setManufacturer(manufacturer);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("vendor", "vendor.IdService"), binder);
        OaidFetcher fetcher = new OaidFetcher(app);
        AtomicReference<String> result = new AtomicReference<>();
        Thread thread = new Thread(() -> result.set(fetcher.getOaid()));
        thread.start();
        while (thread.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            thread.join(5);
        }
        // The result stays null only if the worker ended without setting it.
        return result.get();
    }

    @Test
    public void manufacturerPicksTheVendorServiceAndItsBinderAnswers() throws Exception {
        // This vendor's second call tells whether tracking is limited (here not): the id is asked for directly.
        FakeOaidBinder legacy = new FakeOaidBinder(1, "OAID-LEGACY", false);
        // Warming up with the same binder and then clearing its codes leaves only the calls made
        // by the measured fetch.
        warmUp(legacy);
        legacy.codes.clear();
        assertEquals("OAID-LEGACY", fetchWithService(StringDecryptor.decrypt2(new byte[]{}, 215), legacy));
        // A single transaction, code 1, shows this vendor path made no other call on the binder.
        assertEquals(List.of(1), legacy.codes);

        // This vendor's interface asks isSupport with code 1 and reads the OAID with code 3.
        FakeOaidBinder service = new FakeOaidBinder(3, "OAID-SERVICE", true);
        assertEquals("OAID-SERVICE", fetchWithService(StringDecoderB.decode(new byte[]{}, 184), service));
        // With supported set, the code 1 reply is 1, so the fetch goes on to read the id with code
        // 3.
        assertEquals(List.of(1, 3), service.codes);
    }

    @Test
    public void unsupportedServiceOrUnknownManufacturerGivesEmpty() throws Exception {
        FakeOaidBinder unsupported = new FakeOaidBinder(1, "OAID-X", false);
        warmUp(unsupported);
        unsupported.codes.clear();
        // This vendor asks code 3 first. The binder's id code is 1, so code 3 is answered with a
        // support flag of 0, and the fetch stops there with an empty string.
        assertEquals("", fetchWithService(StringDecryptor.decrypt2(new byte[]{}, 157), unsupported));
        assertEquals(List.of(3), unsupported.codes);
        // A manufacturer that matches no vendor gives an empty string, even with a binder that
        // would have answered.
        assertEquals("", fetchWithService("acme", new FakeOaidBinder(1, "OAID-Y", true)));
    }

    @Test
    public void serviceThatNeverConnectsTimesOut() {
        // getIdentifier sleeps five seconds, far beyond the 100 ms limit passed to getOaid.
        IdProvider slow = new IdProvider() {
            @Override
            public String getIdentifier() {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    return "late";
                }
                return "late";
            }
        };
        long start = System.currentTimeMillis();
        assertEquals("", slow.getOaid(100));
        // The call came back empty long before the sleep ended, so getOaid waits about as long as
        // its limit, not as long as the identifier takes.
        assertTrue(System.currentTimeMillis() - start < 2000);
    }

    @Test
    public void providerQueryWithoutARowGivesEmptyAndClosesItsCursor() {
        Application app = RuntimeEnvironment.getApplication();
        RoboCursor empty = new RoboCursor();
        // setCursor makes the shadow resolver return this cursor for the provider's query.
        shadowOf(app.getContentResolver()).setCursor(empty);
        assertEquals("", new ContentResolverIdProvider(app).getOaid());
        // The provider closes the cursor even when it has no row.
        assertTrue(empty.isClosed());

        RoboCursor emptyWithColumn = new RoboCursor();
        emptyWithColumn.setColumnNames(List.of(StringDecoderB.decrypt2(new byte[]{}, 0x55)));
        shadowOf(app.getContentResolver()).setCursor(emptyWithColumn);
        // The expected column is present but there is no row, so the result is still empty.
        assertEquals("", new CursorIdProvider(app).getIdentifier());
        assertTrue(emptyWithColumn.isClosed());
    }

    @Test
    public void binderProxiesWriteTheirCodesAndReadTheReply() throws Exception {
        FakeOaidBinder basic = new FakeOaidBinder(1, "B", true);
        assertEquals("B", BasicOaidService.Stub.asInterface(basic).getOAID());
        FakeOaidBinder ext = new FakeOaidBinder(1, "E", false);
        ExtOaidService extService = ExtOaidService.Stub.asInterface(ext);
        // The int reply 0 reads as false.
        assertEquals(false, extService.isSupport());
        assertEquals("E", extService.getOAID());
        // The order 3 then 1 shows that isSupport sends code 3 and getOAID sends code 1 in this
        // interface.
        assertEquals(List.of(3, 1), ext.codes);
        FakeOaidBinder legacy = new FakeOaidBinder(1, "L", true);
        assertEquals("L", LegacyOaidService.Stub.asInterface(legacy).getOaid());
        FakeOaidBinder oaid = new FakeOaidBinder(3, "O", true);
        assertEquals("O", OaidService.Stub.asInterface(oaid).getOAID());
        // asInterface on null returns null rather than a proxy.
        assertEquals(null, OaidService.Stub.asInterface(null));
    }
}
