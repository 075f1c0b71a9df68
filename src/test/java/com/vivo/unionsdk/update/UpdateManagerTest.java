/*
 * Tests the remote config path. ResponseParser turns a nested JSON reply into a string map, and
 * UpdateManager serves values that SettingsReader has saved. checkUpdate completes its callback
 * both after a failed request and from the cache. HttpRequestTask fails before it ever reaches a
 * server. Results that arrive later are awaited by polling while draining the main looper.
 */
package com.vivo.unionsdk.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.sun.net.httpserver.HttpServer;
import com.vivo.unionsdk.account.SdkInitializer;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoadError;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.HttpRequestTask;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    /**
     * Waits up to 200 rounds of 10 ms, running main-looper work each round, until the counter is
     * no longer zero.
     */
    private static void waitFor(AtomicInteger count) throws InterruptedException {
        for (int i = 0; i < 200 && count.get() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void responseParserReadsTheConfigObjectThatManagerServes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The config is nested: its string form sits under one key of data, and data sits under
        // one key of the reply, so the parser has to undo both levels.
        JSONObject config = new JSONObject().put("pay_gate", "on").put("limit", "5");
        JSONObject data = new JSONObject().put(StringDecryptor.decrypt2(new byte[]{}, 79), config.toString());
        JSONObject reply = new JSONObject().put(StringDecoderB.decode(new byte[]{}, 89), data);

        DataResult result = new ResponseParser(context).parseData(reply);
        @SuppressWarnings("unchecked")
        Map<String, String> map = (Map<String, String>) result.getData();
        assertEquals("on", map.get("pay_gate"));

        UpdateManager manager = UpdateManager.getInstance();
        manager.init(context);
        // Before anything is saved the default comes back; after saveAll, the same manager, set up
        // earlier by init, returns the saved value, so it reads the store after init.
        assertEquals("off", manager.getConfig("pay_gate", "off"));
        new SettingsReader(context).saveAll(map);
        assertEquals("on", manager.getConfig("pay_gate", "off"));
    }

    @Test
    public void checkUpdateCompletesFromCacheOrAfterAFailedRequest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UpdateManager manager = UpdateManager.getInstance();
        manager.init(context);
        AtomicInteger done = new AtomicInteger();

        // no server is set: the request fails and the callback still completes
        manager.checkUpdate(context.getPackageName(), done::incrementAndGet);
        waitFor(done);
        // The callback fires exactly once, even though the request failed.
        assertEquals(1, done.get());

        // a package the cached config lists completes at once
        new SettingsReader(context).saveAll(
                Collections.singletonMap(StringDecoderB.decode(new byte[]{}, 69), context.getPackageName()));
        AtomicInteger cached = new AtomicInteger();
        manager.checkUpdate(context.getPackageName(), cached::incrementAndGet);
        // A single main-looper idle with no sleep is enough here.
        ShadowLooper.idleMainLooper();
        assertEquals(1, cached.get());
    }

    @Test
    public void requestTaskFailsAtTheHiddenMethodNameBeforeReachingTheServer() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
            AtomicReference<DataLoadError> failure = new AtomicReference<>();
            AtomicInteger calls = new AtomicInteger();
            DataLoadCallback callback = new DataLoadCallback() {
                @Override
                public void onDataLoadFailed(DataLoadError error) {
                    calls.incrementAndGet();
                    failure.set(error);
                }

                @Override
                public void onDataLoadSucceeded(DataResult result) {
                    calls.incrementAndGet();
                }
            };
            HashMap<String, String> params = new HashMap<>();
            params.put("pkg", "com.example");
            // run is called on the test thread, so the callback has fired by the time it returns:
            // one call, a failure with code 0 and the message StringDecoderB returns for 244, and
            // no hit on the server.
            new HttpRequestTask(params, 1, url, callback, null).run();
            assertEquals(1, calls.get());
            assertEquals(0, failure.get().getCode());
            assertEquals(StringDecoderB.decode(new byte[]{}, 244), failure.get().getMessage());
            assertEquals(0, hits.get());

            // While the initializer is disabled, the task makes no callback and the count stays at
            // 1; it is enabled again before the assertion, so later tests see it enabled.
            SdkInitializer.getInstance().setEnabled(false, 0);
            new HttpRequestTask(params, 0, url, callback, null).run();
            SdkInitializer.getInstance().setEnabled(true, 0);
            assertEquals(1, calls.get());
        } finally {
            // Stops with no delay, so the port is freed even when an assertion above fails.
            server.stop(0);
        }
    }
}
