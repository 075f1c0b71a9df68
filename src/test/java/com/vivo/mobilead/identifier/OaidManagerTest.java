/*
 * Checks how the OAID singleton picks its identifier source from the device manufacturer set on
 * the Robolectric build shadow. setUp clears the static instance field by reflection and sets a
 * brand. Each test then sets a manufacturer, obtains the manager, gives it the application context
 * and reads OAID, VAID and support state. The first test hands a fake binder service to a helper
 * from another test class and polls until the asynchronous read arrives.
 */
package com.vivo.mobilead.identifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;

import app.ads.crypto.StringDecryptor;

import com.vivo.mobilead.antifraud.deviceid2.OaidFetcherTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the field makes getInstance build a new manager for each test, instead of
        // reusing one that already holds results from an earlier test.
        ReflectionHelpers.setStaticField(OaidManager.class, "instance", null);
        ShadowBuild.setBrand("acme");
    }

    @Test
    public void otherVendorsFallBackToTheVendorReaderAndKeepItsOaid() throws Exception {
        // A manufacturer the vendor readers know, with its OAID service answering.
        ShadowBuild.setManufacturer(StringDecryptor.decrypt2(new byte[]{}, 215));
        // Fake remote service. queryLocalInterface returns null, so a caller must go through
        // transact. onTransact writes the no-exception header, then a string for transaction code
        // 1 and the int 1 for every other code.
        Binder service = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }

            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("OAID-42");
                } else {
                    reply.writeInt(1);
                }
                return true;
            }
        };
        // The service is passed to the other test class's helper before getInstance, so it is in
        // place when the first getOaid call starts the readers.
        OaidFetcherTest.warmUp(service);
        OaidManager manager = OaidManager.getInstance();
        manager.setContext(app);
        // The first call starts the SDKs: the MSA classes are not there, the vendor reader answers later.
        assertNull(manager.getOaid());
        // Polls for at most five seconds. Each round drains the main looper so any work posted to
        // it runs, then sleeps 5 ms to give the background reader time.
        long end = System.currentTimeMillis() + 5000;
        while (manager.getOaid() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals("OAID-42", manager.getOaid());
        assertNull(manager.getVaid());
        assertEquals(-1, manager.getSupportState());
    }

    @Test
    public void ownDevicesAskTheSystemProviderWhichIsOffHere() {
        // The manufacturer is a helper-provided string prefixed with x. No service is set up, so
        // both identifiers stay null while the support state reads 2 at once, with no polling.
        ShadowBuild.setManufacturer("x" + StringDecryptor.decrypt2(new byte[]{}, 239));
        OaidManager manager = OaidManager.getInstance();
        manager.setContext(app);
        assertNull(manager.getOaid());
        assertNull(manager.getVaid());
        assertEquals(2, manager.getSupportState());
    }
}
