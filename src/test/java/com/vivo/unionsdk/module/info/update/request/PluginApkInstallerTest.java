/*
 * Tests the plugin APK installer's refusal paths, its download step, and the loader that creates
 * modules named in a params map. The download test runs a local HTTP server only to count
 * requests, then checks that no file was written. The loader test compares the registry's size
 * before and after loading, because the registry is a singleton that other tests may have filled.
 */
package com.vivo.unionsdk.module.info.update.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.sun.net.httpserver.HttpServer;
import com.vivo.unionsdk.module.info.update.response.ModuleUpdateResponse;
import com.vivo.unionsdk.module.registry.Module;
import com.vivo.unionsdk.module.registry.ModuleLoader;
import com.vivo.unionsdk.module.registry.ModuleRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginApkInstallerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    public static class PayModule implements Module {
        /**
         * Static, so the test can read which context the loader passed to the instance that it
         * created itself.
         */
        static Context started;

        @Override
        public void start(Context context) {
            started = context;
        }
    }

    @Test
    public void installRejectsMissingArgumentsAndFilesThatAreNoApk() throws Exception {
        ModuleUpdateResponse response = new ModuleUpdateResponse();
        response.packageName = "com.vivo.plugin.pay";
        response.versionCode = 5000;
        // A null response returns -1, and a file whose bytes are not an archive returns 3.
        assertEquals(-1, PluginApkInstaller.installFromFile(context, "x.apk", null));
        File notApk = folder.newFile("plugin.apk");
        try (FileOutputStream out = new FileOutputStream(notApk)) {
            out.write("not an archive".getBytes());
        }
        assertEquals(3, PluginApkInstaller.installFromFile(context, notApk.getPath(), response));
    }

    @Test
    public void downloadStopsAtTheHiddenMethodNameAndInstallsNothing() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, 3);
            exchange.getResponseBody().write(new byte[]{1, 2, 3});
            exchange.close();
        });
        server.start();
        try {
            ModuleUpdateResponse response = new ModuleUpdateResponse();
            response.packageName = "com.vivo.plugin.pay";
            response.downloadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/plugin.apk";
            PluginApkInstaller.downloadAndInstall(context, response);
            // Waits 300 ms so any background download has time to run, then expects no server hit
            // and no file.
            Thread.sleep(300);
            assertEquals(0, hits.get());
            // The target path is the files directory, plus the segment StringDecoderB returns for
            // 117, plus the package name.
            File target = new File(context.getFilesDir().getAbsolutePath() + StringDecoderB.decode(new byte[]{}, 117)
                    + response.packageName);
            assertFalse(target.exists());
        } finally {
            // Stops with no delay, so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void modulesNamedInTheParamsAreCreatedAndStarted() {
        String prefix = StringDecryptor.decrypt(new byte[]{}, 70);
        Map<String, String> params = new HashMap<>();
        // There are three entries: a prefixed valid class, a prefixed name with no class behind
        // it, and a valid class with no prefix.
        params.put(prefix + "pay", PayModule.class.getName());
        params.put(prefix + "broken", "com.example.NoSuchModule");
        params.put("other", PayModule.class.getName());
        int before = ModuleRegistry.getInstance().getModules().size();

        ModuleLoader.loadModules(context, params);

        // Exactly one module is added, so the missing class is skipped without stopping the others
        // and the unprefixed entry is ignored; PayModule must have been started with this test's
        // context.
        assertEquals(before + 1, ModuleRegistry.getInstance().getModules().size());
        assertSame(context, PayModule.started);
    }
}
