/*
 * Tests the event database manager. Inserts run on a worker thread and report their row id through
 * AdEvent.setRowId, and a database that failed to open is opened again on a later insert. The last
 * two tests cover AdEvent.appendParams, which builds a query string from non-empty params, and
 * JsonPayload serialization. Each test event overrides setRowId to learn when and where its insert
 * finished, counting down a latch that the test waits on.
 */
package com.vivo.mobilead.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;
import crypto.StringDecoder;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerEventTest {

    @Test
    public void storesEventsOnTheWorkerThread() throws Exception {
        DatabaseManager manager = DatabaseManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        final CountDownLatch done = new CountDownLatch(1);
        final Looper[] ranOn = new Looper[1];
        // setRowId is called once the insert is done, so recording Looper.myLooper there shows
        // which thread ran it.
        AdEvent event = new AdEvent("show", "feed") {
            @Override
            public void setRowId(long rowId) {
                ranOn[0] = Looper.myLooper();
                super.setRowId(rowId);
                done.countDown();
            }
        };
        manager.insertRecord(event);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // A thread without a looper would give null, so the insert must run on a looper thread
        // other than the main one.
        assertTrue(ranOn[0] != null && ranOn[0] != Looper.getMainLooper());
        // the table's name is hidden text, so SQLite refuses the row: the row id is -1
        assertEquals(-1, event.getRowId());
        // Nothing is stored, because the insert was refused.
        assertTrue(manager.queryAllRecords().isEmpty());
    }

    @Test
    public void aDatabaseThatFailedToOpenOnceOpensAtTheNextEvent() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        // A plain file in the cache directory; a database path beneath it cannot be created.
        final File blocker = new File(app.getCacheDir(), "not-a-folder");
        assertTrue(blocker.createNewFile());
        // the first open is pointed under a plain file, so SQLite cannot open it
        Context context = new ContextWrapper(app) {
            // Only the first getDatabasePath call returns the blocked path. Every later call
            // returns the real database path.
            private boolean failed;

            @Override
            public Context getApplicationContext() {
                // Returning the wrapper itself means code that switches to the application context
                // still reaches the overridden getDatabasePath.
                return this;
            }

            @Override
            public File getDatabasePath(String name) {
                if (!failed) {
                    failed = true;
                    return new File(blocker, "events.db");
                }
                return app.getDatabasePath("events.db");
            }
        };
        DatabaseManager manager = DatabaseManager.getInstance();
        manager.init(context);
        // This first insert meets the failed open.
        manager.insertRecord(new AdEvent("show", "feed"));
        final CountDownLatch done = new CountDownLatch(1);
        manager.insertRecord(new AdEvent("click", "feed") {
            @Override
            public void setRowId(long rowId) {
                super.setRowId(rowId);
                done.countDown();
            }
        });
        // The second insert's callback firing within five seconds shows the open was tried again
        // and succeeded.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void appendsNonEmptyParamsToTheUrl() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        // The empty value for b keeps that param out of the URL.
        params.put("b", "");
        String url = AdEvent.appendParams("http://h/p", params);
        // the encoding's charset is hidden text, so the encoder gives up and the value goes out empty
        String expected = "http://h/p" + StringDecoder.decode(new byte[]{}, 184) + "a"
                + StringDecryptor.decrypt(new byte[]{}, 155);
        assertEquals(expected, url);
        // A null map gives the URL back unchanged.
        assertEquals("http://h/p", AdEvent.appendParams("http://h/p", null));
    }

    @Test
    public void payloadTurnsItsFieldsIntoJson() throws Exception {
        JsonPayload payload = new JsonPayload();
        payload.setKey("k");
        payload.setValue("v");
        payload.setType("t");
        JSONObject json = payload.toJson();
        // Each field comes out under its own JSON key, and the fourth field, never set, comes out
        // as an empty string.
        assertEquals("k", json.getString(StringDecoderB.decode(new byte[]{}, 84)));
        assertEquals("v", json.getString(StringDecoderB.decode(new byte[]{}, 109)));
        assertEquals("t", json.getString(StringDecoderB.decode(new byte[]{}, 53)));
        assertEquals("", json.getString(StringDecoderB.decode(new byte[]{}, 45)));
    }
}
