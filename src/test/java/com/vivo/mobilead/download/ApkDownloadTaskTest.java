/*
 * Tests ApkDownloadTask, the per-package download task that drives an InstallButton. It covers how
 * download statuses and events change the button label, the retry-then-give-up path on failures,
 * and how the task ends once the package is installed. It also runs real downloads from a local
 * HttpServer through the download manager. setUp builds a task for PKG from an AdModel and
 * attaches a button, and tearDown removes it from DownloadTaskManager. Asynchronous results are
 * awaited by polling while idling the main looper, and reported events are read from log messages
 * under the ClickReporter2 tag.
 */
package com.vivo.mobilead.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.util.DownloadUtil;
import com.vivo.mobilead.unified.base.view.InstallButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloadTaskTest {
    private static final String PKG = "com.example.game";
    private static final String URL = "https://example.invalid/game.apk";
    private Application app;
    private ApkDownloadTask task;
    private InstallButton button;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        VivoAdManager.getInstance().init(app, "app-1");
        // The download manager is a process singleton: open it afresh on this test's app.
        ReflectionHelpers.setField(DownloadManager.getInstance(), "db", null);
        DownloadTaskManager.getInstance().removeTask(PKG);
        AdModel model = new AdModel(new JSONObject().put("adId", "ad-1").put("appInfo", new JSONObject()
                .put("name", "Game").put("packageName", PKG).put("downloadUrl", URL).put("size", 20)));
        task = DownloadTaskManager.getInstance().obtainTask(model);
        button = new InstallButton(app);
        task.addView(button);
        // Logs written during setup are cleared, so events() sees only what the test itself
        // triggers.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        DownloadTaskManager.getInstance().removeTask(PKG);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // This polls for up to five seconds, idling the main looper between 5 ms sleeps. It then
        // idles once more, so work posted just as the condition turned true also runs before the
        // asserts.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The events ClickReporter2 wrote to the log since the last call. */
    private static List<String> events() throws Exception {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ClickReporter2")) {
            // Each log message is a JSON object, and only its event field is kept. Clearing
            // afterwards makes the next call start fresh.
            events.add(new JSONObject(item.msg).optString("event"));
        }
        ShadowLog.clear();
        return events;
    }

    @Test
    public void buttonLabelFollowsTheDownloadState() {
        task.onStatusChanged(Downloads.Impl.STATUS_RUNNING);
        assertEquals(StringDecoderB.decode(new byte[]{}, 249), button.getText().toString());
        task.onStatusChanged(Downloads.Impl.STATUS_PAUSED_BY_APP);
        assertEquals(StringDecryptor.decrypt2(new byte[]{}, 0), button.getText().toString());
        assertTrue(task.canStartDownload());
        task.onStatusChanged(Downloads.Impl.STATUS_HTTP_DATA_ERROR);
        task.onDownloadEvent(9, 1);
        assertEquals(StringDecryptor.decrypt2(new byte[]{}, 78), button.getText().toString());

        // The progress update reaches the button through the main looper, hence the idle before
        // reading the label.
        task.updateProgress(5, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StringDecoderB.decode(new byte[]{}, 47), button.getText().toString());
    }

    @Test
    public void pressOnAnIdleButtonStartsTheDownload() throws Exception {
        assertTrue(task.isReady());
        task.onDownloadEvent(9, 1);
        // The toast text ends with the download URL.
        String expected = StringDecryptor.decrypt2(new byte[]{}, 191) + URL;
        await(() -> expected.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadIsRetriedFourTimesThenGivenUp() throws Exception {
        // Five failures in a row. After each one, 15 s of main-looper time lets any scheduled
        // retry run. The task stays registered after the first four failures and is gone after the
        // fifth.
        for (int attempt = 1; attempt <= 5; attempt++) {
            task.startDownloadWithStatus(Downloads.Impl.STATUS_HTTP_DATA_ERROR);
            assertEquals(StringDecryptor.decrypt2(new byte[]{}, 82), button.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            assertSame(attempt <= 4 ? task : null, DownloadTaskManager.getInstance().getTask(PKG));
        }
        assertEquals(StringDecryptor.decrypt2(new byte[]{}, 67), button.getText().toString());
        // Once the task gives up, the toast shows the URL with a fixed suffix, and the task is
        // ready to start again.
        assertEquals(URL + StringDecoderB.decode(new byte[]{}, 80), ShadowToast.getTextOfLatestToast());
        assertTrue(task.isReady());
    }

    @Test
    public void installedAppEndsTheTask() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        // PKG is registered as installed in the shadow package manager, so checkInstallState finds
        // it.
        shadowOf(app.getPackageManager()).installPackage(info);
        task.checkInstallState();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StringDecoderB.decode(new byte[]{}, 115), button.getText().toString());
        // Exactly one install event is logged, and the task is no longer registered.
        assertEquals(List.of("install"), events());
        assertNull(DownloadTaskManager.getInstance().getTask(PKG));
    }

    /** Serves the APK: each request gets the next of {@code codes} (the last repeats), with the body on 200. */
    private static HttpServer serve(byte[] body, int... codes) throws Exception {
        // Port 0 lets the system pick a free port, which callers read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger requests = new AtomicInteger();
        server.createContext("/game.apk", exchange -> {
            // Math.min clamps the request index, so once codes run out the last one repeats. For
            // example, codes 500, 200 answer 500 and then 200 for every later request.
            int code = codes[Math.min(requests.getAndIncrement(), codes.length - 1)];
            // A length of -1 sends no body, which is what non-200 answers use.
            exchange.sendResponseHeaders(code, code == 200 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (code == 200) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    /** Starts the download as the ad's download button does, with no task registered beforehand. */
    private ApkDownloadTask startFromTheAd(HttpServer server) throws Exception {
        // The task from setUp is removed, so startDownload has to register its own.
        DownloadTaskManager.getInstance().removeTask(PKG);
        DownloadUtils.initDownloadManager(app);
        AdModel model = new AdModel(new JSONObject().put("adId", "ad-1")
                .put("appInfo", new JSONObject().put("name", "Game").put("packageName", PKG).put("size", 20))
                .put("downloadInfo", new JSONObject().put("url",
                        "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk")));
        // The download URL comes from downloadInfo and points at the local server. The task
        // returned is the one startDownload registered for PKG.
        assertEquals(DownloadUtil.RESULT_DOWNLOAD, DownloadUtil.startDownload(app, model, new AdClickInfo()));
        return DownloadTaskManager.getInstance().getTask(PKG);
    }

    @Test
    public void downloadStartedFromTheAdFetchesTheFileAndReportsToItsTask() throws Exception {
        byte[] body = new byte[20 * 1024];
        // Filling with i mod 256 makes a truncated or shifted file fail the content comparison.
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        HttpServer server = serve(body, 200);
        try {
            assertNotNull(startFromTheAd(server));
            // A log message containing a result key marks the finished download's report.
            await(() -> ShadowLog.getLogsForTag("ClickReporter2").stream().anyMatch(item -> item.msg.contains("\"result\"")));
            List<DownloadInfo> rows = DownloadManager.getInstance().queryDownloads(null, null, null);
            assertEquals(Downloads.Impl.STATUS_SUCCESS, rows.get(0).getStatus());
            List<String> events = events();
            assertTrue(events.toString(), events.contains("downloadEvent"));
            assertTrue(events.toString(), events.contains("result"));
            // The file is saved under the cache directory, named by encodeFileName of the package,
            // and the row records that same path.
            File file = new File(app.getCacheDir() + StringDecoderB.decode(new byte[]{}, 156), DownloadUtils.encodeFileName(PKG));
            assertEquals(file.getPath(), rows.get(0).getFileName());
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedDownloadIsResumedOnTheRowTheTaskFindsByItsFileName() throws Exception {
        // The first request fails with 500 and every later one succeeds.
        HttpServer server = serve(new byte[64], 500, 200);
        try {
            ApkDownloadTask started = startFromTheAd(server);
            // The row's status holds the HTTP code 500 itself.
            await(() -> DownloadManager.getInstance().queryDownloads(null, null, null).get(0).getStatus() == 500);
            // resumeDownload has to find the failed row and restart it, and that second request
            // gets 200.
            started.resumeDownload();
            await(() -> DownloadManager.getInstance().queryDownloads(null, null, null).get(0).getStatus()
                    == Downloads.Impl.STATUS_SUCCESS);
            assertEquals(Downloads.Impl.STATUS_SUCCESS, DownloadManager.getInstance().queryDownloads(null, null, null).get(0).getStatus());
        } finally {
            server.stop(0);
        }
    }
}
