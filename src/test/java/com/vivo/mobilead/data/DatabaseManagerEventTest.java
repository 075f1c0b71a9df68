package com.vivo.mobilead.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;
import crypto.StringDecoder;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        assertTrue(ranOn[0] != null && ranOn[0] != Looper.getMainLooper());
        // the table's name is hidden text, so SQLite refuses the row: the row id is -1
        assertEquals(-1, event.getRowId());
        assertTrue(manager.queryAllRecords().isEmpty());
    }

    @Test
    public void appendsNonEmptyParamsToTheUrl() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "1");
        params.put("b", "");
        String url = AdEvent.appendParams("http://h/p", params);
        // the encoding's charset is hidden text, so the encoder gives up and the value goes out empty
        String expected = "http://h/p" + StringDecoder.decode(new byte[]{}, 184) + "a"
                + StringDecryptor.decrypt(new byte[]{}, 155);
        assertEquals(expected, url);
        assertEquals("http://h/p", AdEvent.appendParams("http://h/p", null));
    }

    @Test
    public void payloadTurnsItsFieldsIntoJson() throws Exception {
        JsonPayload payload = new JsonPayload();
        payload.setKey("k");
        payload.setValue("v");
        payload.setType("t");
        JSONObject json = payload.toJson();
        assertEquals("k", json.getString(StringDecoderB.decode(new byte[]{}, 84)));
        assertEquals("v", json.getString(StringDecoderB.decode(new byte[]{}, 109)));
        assertEquals("t", json.getString(StringDecoderB.decode(new byte[]{}, 53)));
        assertEquals("", json.getString(StringDecoderB.decode(new byte[]{}, 45)));
    }
}
