/*
 * Tests the channel manager, which reads the channel string from the installed APK's zip comment
 * and stores it in the account cache. It also reports a server-checked value to registered
 * callbacks. Each test first rewrites the package's source APK and then clears the singleton's
 * result flag by reflection. It polls for results because the work finishes off the test thread.
 */
package com.vivo.unionsdk.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vivo.unionsdk.AccountCache;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChannelInfoManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Installs the app as an APK whose zip comment (the channel) is the given one. */
    private void installApk(Context context, String channel) throws Exception {
        // The archive is rewritten at the same path on each call, so a second call in one test
        // replaces the channel that code reading the APK sees.
        File apk = new File(folder.getRoot(), "base.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
            // The zip comment is written into the end record when the stream closes, so it must be
            // set before the try block ends.
            zip.setComment(channel);
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
        // Points the package's sourceDir at the new file and reinstalls the package in the shadow
        // package manager, so reads of the app's own APK path reach this archive.
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(pm).installPackage(info);
    }

    /** The manager is a process singleton: forget a result an earlier test's start may have left. */
    private AtomicBoolean resultReady(ChannelInfoManager manager) throws Exception {
        java.lang.reflect.Field ready = ChannelInfoManager.class.getDeclaredField("resultReady");
        ready.setAccessible(true);
        // Returns the manager's own AtomicBoolean instance, so a set on it changes the manager's
        // flag directly.
        return (AtomicBoolean) ready.get(manager);
    }

    @Test
    public void channelIsReadFromTheApkAndCallersGetTheServerCheckedOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        installApk(context, "channel-7");
        ChannelInfoManager manager = ChannelInfoManager.getInstance();
        // Cleared so that this init cannot reuse a result left behind by another test.
        resultReady(manager).set(false);
        manager.init(context);
        AccountCache cache = AccountCache.getInstance(context);
        // Polls up to 500 rounds of 10 ms, about five seconds, until the cache holds the channel.
        for (int i = 0; i < 500 && !"channel-7".equals(cache.getChannelInfo()); i++) {
            Thread.sleep(10);
        }
        assertEquals("channel-7", manager.getChannelInfo());
        assertEquals("channel-7", cache.getChannelInfo());

        // the channel server is not reachable: callers are told no checked channel
        List<String> results = Collections.synchronizedList(new ArrayList<>());
        // The list is synchronized so the callback and this polling loop can both touch it safely.
        manager.addCallback(results::add);
        for (int i = 0; i < 300 && results.isEmpty(); i++) {
            Thread.sleep(10);
            // Each round sleeps and then runs main-looper tasks, so a result posted to the main
            // thread is delivered; the loop runs up to 300 rounds.
            ShadowLooper.idleMainLooper();
        }
        // Exactly one callback must arrive, and it must carry the empty string.
        assertEquals(Collections.singletonList(""), results);
    }

    @Test
    public void anEmptyChannelIsAskedForAgainAtTheNextRequest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        installApk(context, "");
        // The cache is emptied too, so neither the APK nor the cache gives a channel.
        AccountCache.getInstance(context).saveChannelInfo("");
        ChannelInfoManager manager = ChannelInfoManager.getInstance();
        resultReady(manager).set(false);
        manager.init(context);
        manager.requestChannelInfo();
        // The loop waits on the result flag, because an empty channel leaves no value to poll for.
        for (int i = 0; i < 500 && !resultReady(manager).get(); i++) {
            Thread.sleep(10);
        }
        assertEquals("", manager.getChannelInfo());

        // Once the APK carries a channel, the next request must read it again instead of keeping
        // the empty result.
        installApk(context, "channel-8");
        manager.requestChannelInfo();
        for (int i = 0; i < 500 && !"channel-8".equals(manager.getChannelInfo()); i++) {
            Thread.sleep(10);
        }
        assertEquals("channel-8", manager.getChannelInfo());
    }
}
