/*
 * Tests DownloadUtils helpers and the download manager they start. The cases are: mapping download
 * status codes to button states, checking a cached file against an expected size, cleaning the
 * download folder at startup after a failed row, and keeping a download that waits on its server
 * from being requested again when another starts. The download-manager tests clear its database
 * field by reflection so it reopens on the current test application. They use either a local
 * HttpServer or a loopback port with no server behind it.
 */
package com.vivo.mobilead.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.VivoAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilsTest {

    @Test
    public void statusCodesMapToButtonStates() {
        // Success maps to 4, 404 to 5, both pause kinds to 2, pending to 8 and running to 3, while
        // 1 comes back as 1.
        assertEquals(4, DownloadUtils.convertStatus(Downloads.Impl.STATUS_SUCCESS));
        assertEquals(5, DownloadUtils.convertStatus(404));
        assertEquals(2, DownloadUtils.convertStatus(Downloads.Impl.STATUS_PAUSED_BY_APP));
        assertEquals(2, DownloadUtils.convertStatus(Downloads.Impl.STATUS_QUEUED_FOR_WIFI));
        assertEquals(8, DownloadUtils.convertStatus(Downloads.Impl.STATUS_PENDING));
        assertEquals(3, DownloadUtils.convertStatus(Downloads.Impl.STATUS_RUNNING));
        assertEquals(1, DownloadUtils.convertStatus(1));
    }

    @Test
    public void cachedFileCountsWhenItsSizeIsWithinTenKilobytes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file name's charset is a hidden string, so every URL maps to the fallback name.
        String path = DownloadUtils.getCacheFilePath(app, "https://example.invalid/a.apk");
        assertEquals(app.getCacheDir() + StringDecryptor.decrypt2(new byte[]{}, 42) + StringDecoderB.decode(new byte[]{}, 56), path);
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // The file is 100 KiB (102400 bytes).
            raf.setLength(100 * 1024);
        }
        // Against the 100 KiB file, an expected 105 (gap 5) passes and 110 (gap 10) fails, so a
        // gap of exactly 10 is already too large. isFileValid likewise accepts 95 and rejects 200.
        assertTrue(DownloadUtils.isCachedFileValid(app, "https://example.invalid/a.apk", 105));
        assertFalse(DownloadUtils.isCachedFileValid(app, "https://example.invalid/a.apk", 110));
        assertTrue(DownloadUtils.isFileValid(app, path, 95));
        assertFalse(DownloadUtils.isFileValid(app, path, 200));
        DownloadUtils.deleteFile(path);
        assertFalse(file.exists());
    }

    @Test
    public void startupCleansStrayCacheFilesAfterAFailedDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VivoAdManager.getInstance().init(app, "app-1");
        // The download manager is a process singleton: open it afresh on this test's app.
        ReflectionHelpers.setField(DownloadManager.getInstance(), "db", null);
        DownloadUtils.initDownloadManager(app);
        ContentValues values = new ContentValues();
        // Port 9 on loopback has no server in this test, so the download ends in an error.
        values.put(Downloads.Impl.COLUMN_URI, "http://127.0.0.1:9/none.apk");
        values.put(Downloads.Impl.COLUMN_PACKAGE_NAME, "p");
        long id = DownloadManager.getInstance().start(values);
        long end = System.currentTimeMillis() + 5000;
        List<DownloadInfo> rows;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            rows = DownloadManager.getInstance().queryDownloads(null, null, null);
        } while (!Downloads.Impl.isStatusError(rows.get(0).getStatus()) && System.currentTimeMillis() < end);
        assertEquals(id, rows.get(0).getId());
        // The failed connection is recorded as STATUS_HTTP_DATA_ERROR.
        assertEquals(Downloads.Impl.STATUS_HTTP_DATA_ERROR, rows.get(0).getStatus());

        // A file placed in the folder cleanExpiredDownloads scans, with no row of its own.
        File dir = new File(app.getCacheDir() + StringDecoderB.decode(new byte[]{}, 192));
        dir.mkdirs();
        File stray = new File(dir, "stray.apk");
        assertTrue(stray.createNewFile());
        DownloadUtils.cleanExpiredDownloads(app);
        assertFalse(stray.exists());
    }

    @Test
    public void downloadWaitingForItsServerIsNotStartedTwiceWhenAnotherStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VivoAdManager.getInstance().init(app, "app-1");
        ReflectionHelpers.setField(DownloadManager.getInstance(), "db", null);
        DownloadUtils.initDownloadManager(app);
        AtomicInteger requests = new AtomicInteger();
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A thread pool keeps the held /first.apk request from blocking the answer to /second.apk.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            // Only /first.apk is counted, and it is held for up to five seconds until answer is
            // released. Any other path is answered at once.
            if (exchange.getRequestURI().getPath().equals("/first.apk")) {
                requests.incrementAndGet();
                try {
                    answer.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            // Every answer is four zero bytes with that length declared.
            exchange.sendResponseHeaders(200, 4);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[4]);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            ContentValues first = new ContentValues();
            first.put(Downloads.Impl.COLUMN_URI, base + "/first.apk");
            DownloadManager.getInstance().start(first);
            ContentValues second = new ContentValues();
            second.put(Downloads.Impl.COLUMN_URI, base + "/second.apk");
            DownloadManager.getInstance().start(second);
            // a second request for the first file would come now, while its row still waits
            long end = System.currentTimeMillis() + 1000;
            // A duplicate request for the first file gets up to one second to show up before the
            // server is released.
            while (requests.get() < 2 && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
            answer.countDown();
            end = System.currentTimeMillis() + 5000;
            List<DownloadInfo> rows;
            do {
                Thread.sleep(5);
                // This waits up to five seconds until both rows reach success.
                rows = DownloadManager.getInstance().queryDownloads(Downloads.Impl.COLUMN_STATUS + "=?",
                        new String[]{String.valueOf(Downloads.Impl.STATUS_SUCCESS)}, null);
            } while (rows.size() < 2 && System.currentTimeMillis() < end);
            assertEquals(2, rows.size());
            // A single request for /first.apk means starting the second download did not start the
            // waiting first one again.
            assertEquals(1, requests.get());
        } finally {
            server.stop(0);
        }
    }
}
