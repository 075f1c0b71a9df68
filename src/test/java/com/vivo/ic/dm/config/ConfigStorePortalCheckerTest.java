/*
 * Checks two download-manager parts against a local HTTP server: ConfigStore reading shared
 * settings from preferences, and PortalChecker probing a URL, following redirects and staying idle
 * while the download manager is not ready. A new server starts on a free port before each test and
 * stops after it. The server records every request path, so tests can count how many hops a probe
 * made. /login redirects once to /final, /loop redirects to itself without end, and any other path
 * answers 200 with a short body.
 */
package com.vivo.ic.dm.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.ads.crypto.StringDecoderB;
import crypto.BitExtractor;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ic.dm.DownloadManager;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigStorePortalCheckerTest {
    private HttpServer server;
    /**
     * The server's handler thread adds paths while the test thread reads them, so the list is
     * synchronized.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back, so repeated runs don't
        // collide on a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            if (path.equals("/login")) {
                exchange.getResponseHeaders().add(StringDecoderB.decode(new byte[]{}, 85), "/final");
                // A length of -1 sends the redirect with no body.
                exchange.sendResponseHeaders(302, -1);
            } else if (path.equals("/loop")) {
                exchange.getResponseHeaders().add(StringDecoderB.decode(new byte[]{}, 85), "/loop");
                exchange.sendResponseHeaders(302, -1);
            } else {
                byte[] body = "welcome".getBytes();
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            // Closing the exchange ends the response; without it the client would keep waiting for
            // data.
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void sharedConfigIsReadFromThePreferencesItsSourceReads() {
        Context context = RuntimeEnvironment.getApplication();
        // the preferences the store reads (it writes a shared config file's entries under another hidden name)
        context.getSharedPreferences(BitExtractor.decode(new byte[]{}, 245), 0).edit()
                .putString("portal", "probe.example").commit();
        ConfigStore store = ConfigStore.getInstance();
        store.setContext(context);

        // A key that is present returns its stored value and an absent key falls back to the
        // default. The empty key below also gets the default through the two-argument overload.
        assertEquals("probe.example", store.getString("portal", "none", context.getPackageName()));
        assertEquals("none", store.getString("missing", "none", context.getPackageName()));
        assertEquals("none", store.getString("", "none"));
    }

    @Test
    public void probeFollowsRedirectsUpToTheLimit() {
        Context context = RuntimeEnvironment.getApplication();
        PortalChecker checker = PortalChecker.getSecondaryInstance();

        checker.probeUrl = url("/login");
        // The checker follows the single redirect, so the server sees exactly /login then /final,
        // and checkPortal reports false for this route.
        assertFalse(PortalChecker.checkPortal(checker, context, 2));
        assertEquals(List.of("/login", "/final"), requests);

        requests.clear();
        checker.probeUrl = url("/loop");
        assertFalse(PortalChecker.checkPortal(checker, context, 2));
        // On the self-redirect the probe stops after MAX_REDIRECTS redirects, MAX_REDIRECTS + 1
        // requests in all, and still reports false.
        assertEquals(PortalChecker.MAX_REDIRECTS + 1, requests.size());
    }

    @Test
    public void noProbeBeforeTheDownloadManagerIsReady() throws Exception {
        // Another test class may have started the download manager in this JVM: take it back to not ready.
        Field db = DownloadManager.class.getDeclaredField("db");
        // setAccessible lets the test read and replace the private db field.
        db.setAccessible(true);
        Object open = db.get(DownloadManager.getInstance());
        // A null db is the state the test treats as the download manager not being ready.
        db.set(DownloadManager.getInstance(), null);
        try {
            Context context = RuntimeEnvironment.getApplication();
            PortalChecker checker = PortalChecker.getInstance();
            checker.probeUrl = url("/login");
            // The state is captured first so the test can show that checkOnce left it unchanged.
            int state = PortalChecker.getState(checker);

            assertFalse(checker.isBehindPortal(context));
            checker.checkOnce(context);
            // No request reached the server, so neither isBehindPortal nor checkOnce probed.
            assertTrue(requests.isEmpty());
            assertEquals(state, PortalChecker.getState(checker));
        } finally {
            // Restoring the field in finally keeps later tests in the same JVM from finding the
            // manager still not ready.
            db.set(DownloadManager.getInstance(), open);
        }
    }
}
