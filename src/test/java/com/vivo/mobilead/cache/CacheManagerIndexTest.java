/*
 * Tests how the cache manager reads its index file at init. Each test creates files at the paths
 * DownloadUtils.getFilePath gives, writes matching index lines, sets a size cap on the shared
 * singleton and calls init. It then checks which files survive, or what the rewritten index holds.
 * The cap stays on the singleton between tests, so restoreDefaultCap sets it back after each test
 * to keep one test's cap from reaching the next.
 */
package com.vivo.mobilead.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.ads.crypto.StringDecryptor;

import com.vivo.mobilead.download.DownloadUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerIndexTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void restoreDefaultCap() {
        // Every test sets its own cap before init, and this puts the singleton back to 3000
        // afterwards.
        CacheManager.getInstance().setMaxSize(3000);
    }

    /** An index line as the cache splits it: the separator is the one the reader uses. */
    private static String line(String fileName, String key, long size, long time) {
        String sep = StringDecryptor.decrypt(new byte[]{}, 34);
        // Fields follow the order the reader splits them: a leading tag, the file name, the key,
        // the size and the timestamp in milliseconds, one entry per line.
        return "stored" + sep + fileName + sep + key + sep + size + sep + time + "\n";
    }

    private File index() {
        // The index lives under the app's cache directory, at a path joined from two fixed parts.
        return new File(context.getCacheDir() + StringDecryptor.decrypt(new byte[]{}, 189)
                + StringDecryptor.decrypt(new byte[]{}, 120));
    }

    private File cachedFile(String name) throws Exception {
        // This creates an empty file where the cache keeps name, so the test can see whether init
        // deletes it. mkdirs comes first because the folder may not exist yet.
        File file = new File(DownloadUtils.getFilePath(context, name));
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void dropsExpiredEntriesAndTheOldestOnesOverTheSizeCap() throws Exception {
        long now = System.currentTimeMillis();
        File expired = cachedFile("f1");
        File oldest = cachedFile("f2");
        File newest = cachedFile("f3");
        index().getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(index())) {
            // At four days old, f1 is far older than f2 (one second) and f3 (now), which makes it
            // the expired entry.
            writer.write(line("f1", "k1", 1000, now - 4L * 24 * 3600 * 1000));
            writer.write(line("f2", "k2", 1000, now - 1000));
            writer.write(line("f3", "k3", 1000, now));
        }
        // A cap of 1 is below the size of any single entry, so this checks that eviction still
        // leaves the newest file in place.
        CacheManager.getInstance().setMaxSize(1);
        CacheManager.getInstance().init(context);
        assertFalse(expired.exists());
        assertFalse(oldest.exists());
        assertTrue(newest.exists());
    }

    /**
     * This counts how many of the given files are still on disk.
     */
    private static int existing(File... files) {
        int count = 0;
        for (File file : files) {
            if (file.exists()) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aRoundThatEndsUnderTheCapLeavesTheRestToTheNextRound() throws Exception {
        long now = System.currentTimeMillis();
        File[] files = {cachedFile("f1"), cachedFile("f2"), cachedFile("f3")};
        index().getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(index())) {
            writer.write(line("f1", "k1", 1_000_000, now - 2000));
            writer.write(line("f2", "k2", 1_000_000, now - 1000));
            writer.write(line("f3", "k3", 1_000_000, now));
        }
        // The three equal entries together are well over 2500, yet the expected count of 2 shows
        // that a single round drops only one file.
        CacheManager.getInstance().setMaxSize(2500);
        CacheManager.getInstance().init(context);
        assertEquals(2, existing(files));
        // the next file cached starts another round, which finds the cache under the cap
        CacheManager.getInstance().cacheFile(context, "https://127.0.0.1/next.apk", 1);
        assertEquals(2, existing(files));
    }

    @Test
    public void rebuildsAnIndexOfMoreThanFiveHundredLines() throws Exception {
        long now = System.currentTimeMillis();
        index().getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(index())) {
            // The loop writes 501 identical lines, one more than five hundred, all for the same
            // file and key.
            for (int i = 0; i < 501; i++) {
                writer.write(line("f9", "k9", 1, now));
            }
        }
        CacheManager.getInstance().setMaxSize(100);
        CacheManager.getInstance().init(context);
        String rebuilt = new String(Files.readAllBytes(index().toPath()));
        // Splitting with limit -1 keeps trailing empty parts, so the part count minus one is the
        // number of times k9 occurs. The expected 1 means the 501 duplicates were rebuilt into a
        // single line.
        assertEquals(1, rebuilt.split("k9", -1).length - 1);
    }
}
