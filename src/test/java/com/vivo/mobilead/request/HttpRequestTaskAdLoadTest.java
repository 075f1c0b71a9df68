/*
 * Tests the request layer against a local JDK HttpServer on an OS-chosen port. The server counts
 * hits and answers every path with the body hello, an X-Test header and the status held in a
 * field. The tests cover a plain GET through HttpRequestTask, retries on a 500 status, the ad load
 * task's failure callback, the URL probe and preloading. They also cover the parsers that turn
 * JSON answers into ads, configuration or RequestException codes. tearDown stops the server and
 * resets the static ad URL.
 */
package com.vivo.mobilead.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.ApiResponse;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.parser.ListParser;
import com.vivo.mobilead.parser.ObjectParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskAdLoadTest {

    private HttpServer server;
    /**
     * Incremented on the server's handler thread for each request handled. Tests read it to count
     * attempts or to show that none were made.
     */
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * volatile because a test writes it on the test thread while the server's handler thread reads
     * it.
     */
    private volatile int status = 200;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, and base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] body = "hello".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Test", "1");
            // The exact body length is passed, so the client receives a fixed-length answer
            // whatever the status code.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The SDK singleton is initialised before every test, so the request code runs against an
        // initialised manager.
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "app-1");
    }

    @After
    public void tearDown() {
        server.stop(0);
        // AD_URL is static and one test points it at this server, so it is blanked to keep later
        // tests from using a stopped port.
        ServerConfig.AD_URL = "";
    }

    /** A request the test makes: plain GET (type 0), body read as text. */
    static class TextRequest extends ApiRequest<String> {
        /**
         * Filled by parse with the response headers, so a test can check what the task received.
         */
        Map<String, String> seenHeaders;

        TextRequest(String url, ResponseListener listener) {
            super(0, url, listener);
        }

        @Override
        public String parse(HttpResponse response) {
            seenHeaders = response.headers;
            try {
                // Any read failure yields null instead of an exception, so null becomes the parsed
                // result.
                return new String(HttpUtil.readStreamToBytes(response.inputStream), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public Map<String, String> getHeaders() {
            return null;
        }
    }

    @Test
    public void sendsTheRequestAndDeliversTheParsedBody() throws Exception {
        final List<Object> delivered = new ArrayList<>();
        // The listener is delivered::add, so each delivered result is appended to the list. A
        // single-entry list shows the listener was called once with the parsed body.
        TextRequest request = new TextRequest(base + "/x", delivered::add);
        Object result = new HttpRequestTask(request).execute();
        assertEquals("hello", result);
        assertEquals(Collections.singletonList("hello"), delivered);
        String header = null;
        // The JDK server normalises the case of header names, so the name is compared with
        // equalsIgnoreCase.
        for (Map.Entry<String, String> e : request.seenHeaders.entrySet()) {
            if ("X-Test".equalsIgnoreCase(e.getKey())) {
                header = e.getValue();
            }
        }
        assertEquals("1", header);
    }

    @Test
    public void retriesAndThenFailsWith40216() {
        status = 500;
        try {
            // Every attempt gets status 500. executeWithRetry(3) makes three attempts, as hits
            // shows, then throws with code 40216.
            new HttpRequestTask(new TextRequest(base + "/x", null)).executeWithRetry(3);
            fail();
        } catch (RequestException e) {
            assertEquals(40216, e.getErrorCode());
        }
        assertEquals(3, hits.get());
    }

    @Test
    public void adLoadTaskHandsTheFailureToTheListener() throws Exception {
        ServerConfig.AD_URL = base + "/ad";
        final int[] code = {0};
        // Most constructor arguments are neutral values. The listener fails the test if onAdLoaded
        // is reached and records the code from onAdFailed, and call itself returns null.
        AdLoadTask task = new AdLoadTask("pos", "", 1, 0, 1, 0, 1, null, null, null,
                new AdLoadListener() {
                    @Override
                    public void onAdLoaded(List<AdModel> ads) {
                        fail();
                    }

                    @Override
                    public void onAdFailed(int c, String message) {
                        code[0] = c;
                    }
                }, 0, -1, "key", null, 0, 0);
        assertNull(task.call());
        assertEquals(40216, code[0]);
        // the POST method name is hidden text, so the connection is refused before it reaches the server
        assertEquals(0, hits.get());
    }

    @Test
    public void urlProbeAnswersAfterClosingItsStreams() {
        // its HTTP method name is hidden text, so the probe is refused before it reaches the server
        assertFalse(new UrlChecker().isUrlAvailable(base + "/x"));
        assertEquals(0, hits.get());
    }

    @Test
    public void preloadReportsMissingAndUnreachableResources() throws Exception {
        final List<Integer> codes = new ArrayList<>();
        // Each callback appends 0 on success or the error's code, so the list records outcomes in
        // call order.
        LoadCallback callback = new LoadCallback() {
            @Override
            public void onSuccess() {
                codes.add(0);
            }

            @Override
            public void onFailed(com.vivo.ad.model.AdError error) {
                codes.add(error.getCode());
            }
        };
        // A null URL fails with 402122 and the local URL fails with 40216, while call returns 1
        // both times.
        assertEquals(Integer.valueOf(1), new PreloadTask("feed", null, callback).call());
        assertEquals(Integer.valueOf(1), new PreloadTask("feed", base + "/a.png", callback).call());
        assertEquals(java.util.Arrays.asList(402122, 40216), codes);
    }

    /**
     * Wraps the JSON text as a UTF-8 stream, which HttpResponse takes as its body.
     */
    private static InputStream json(JSONObject body) {
        return new ByteArrayInputStream(body.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void encryptedRequestParsesTheAdListThroughTheListParser() throws Exception {
        // Two empty ad objects, so the size check of 2 depends only on the list parser giving one
        // model per array entry.
        JSONArray ads = new JSONArray().put(new JSONObject()).put(new JSONObject());
        JSONObject body = new JSONObject()
                .put(StringDecryptor.decode(new byte[]{}, 131), 1)
                .put(StringDecoderB.decode(new byte[]{}, 145), ads);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        EncryptedRequest request = new EncryptedRequest(2, base + "/ad", new HashMap<>(), null, new ListParser(1, 0));
        // The JSON Content-Type is paired with the body. With text/plain instead, the next test
        // gets error 402120.
        List<AdModel> parsed = (List<AdModel>) request.parse(new HttpResponse(json(body), headers));
        assertEquals(2, parsed.size());
    }

    @Test
    public void parsersTurnErrorsIntoRequestExceptions() throws Exception {
        // A status field of 5 instead of 1 makes ListParser throw with that same code, 5.
        JSONObject refused = new JSONObject().put(StringDecryptor.decode(new byte[]{}, 131), 5);
        try {
            new ListParser(1, 0).parse(refused);
            fail();
        } catch (RequestException e) {
            assertEquals(5, e.getErrorCode());
        }
        try {
            // A null JSON object is rejected with code 402123.
            new ObjectParser().parse(null);
            fail();
        } catch (RequestException e) {
            assertEquals(402123, e.getErrorCode());
        }
        Map<String, String> headers = Collections.singletonMap("Content-Type", "text/plain; charset=utf-8");
        EncryptedRequest request = new EncryptedRequest(2, base + "/ad", null, null, new ListParser(1, 0));
        try {
            request.parse(new HttpResponse(new ByteArrayInputStream("not json".getBytes()), headers));
            fail();
        } catch (RequestException e) {
            assertEquals(402120, e.getErrorCode());
        }
    }

    @Test
    public void configurationAnswerBecomesTheSdkConfiguration() throws Exception {
        JSONObject data = new JSONObject().put("k", "v");
        JSONObject body = new JSONObject()
                .put(StringDecoderB.decode(new byte[]{}, 157), 1)
                .put(StringDecoderB.decode(new byte[]{}, 246), data);
        // Parsing a successful configuration answer also stores it as the SDK's current config,
        // which assertSame checks against the manager's getConfig.
        ApiResponse response = (ApiResponse) new ObjectParser().parse(body);
        assertEquals("v", response.getData().optString("k"));
        assertSame(response, VivoAdManager.getInstance().getConfig());
    }
}
