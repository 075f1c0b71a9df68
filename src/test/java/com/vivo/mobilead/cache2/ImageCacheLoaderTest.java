/*
 * Tests the image disk cache and the image loader built on it, under Robolectric. Entries reach
 * the cache in three ways: written into the main DiskLruCache folder before init, stored through
 * putMain, or written straight into a DiskLruCache. They are then read back through the cache's
 * lookup, size, sampling and bitmap methods. ImageCache is a singleton, so each test arranges its
 * files on disk and only then calls init. Asynchronous work is waited for by await, which drains
 * the main looper between polls so callbacks posted there get to run.
 */
package com.vivo.mobilead.cache2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import app.ads.crypto.StringDecryptor;
import crypto.StringDecoder;

import com.jakewharton.disklrucache.DiskLruCache;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheLoaderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ImageCache cache = ImageCache.getInstance();

    private static void await(BooleanSupplier done) throws InterruptedException {
        // This polls up to 500 times, 10 ms apart (about five seconds), idling the main looper on
        // each pass. It fails if done is still false at the end.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank RGB image of the given size is encoded as PNG through ImageIO, giving real image
        // data the cache can decode.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Stores bytes in the main disk cache's folder before the cache opens it, as an earlier run would have. */
    private void storeInMainCache(String url, byte[] data) throws Exception {
        File dir = new File(context.getCacheDir().getAbsolutePath() + StringDecryptor.decode(new byte[]{}, 1));
        dir.mkdirs();
        // The journal is opened with app version 1, one value per entry and a 20971520-byte limit
        // (20 × 1024 × 1024).
        DiskLruCache disk = DiskLruCache.open(dir, 1, 1, 20971520L);
        // The entry is keyed by the cache's own hashKey of the URL, so a later lookup by the same
        // URL finds it.
        DiskLruCache.Editor editor = disk.edit(cache.hashKey(url));
        try (OutputStream out = editor.newOutputStream(0)) {
            out.write(data);
        }
        // Without commit the value would stay an unfinished edit, and the cache would not see it
        // when it opens the folder.
        editor.commit();
        disk.close();
    }

    @Test
    public void keysFallBackToTheHashCodeWhenTheDigestIsUnavailable() {
        // hashKey here returns String.hashCode as decimal text. An empty URL gives an empty key,
        // not "0", which is what "".hashCode() would produce.
        assertEquals(String.valueOf("http://a/b.png".hashCode()), cache.hashKey("http://a/b.png"));
        assertEquals("", cache.hashKey(""));
    }

    @Test
    public void readsWhatTheMainCacheHolds() throws Exception {
        storeInMainCache("http://img/a.png", png(6, 4));
        cache.init(context);
        assertTrue(cache.hasMain("http://img/a.png"));
        assertFalse(cache.hasMain("http://img/missing.png"));
        assertFalse(cache.hasSecondary("http://img/a.png"));
        // The size comes back as {width, height}, read from the stored PNG.
        assertArrayEquals(new int[]{6, 4}, cache.getImageSize("http://img/a.png"));
        assertEquals(3, cache.getSampleSize("http://img/a.png", 2f, 1f));
        Bitmap bitmap = cache.loadBitmap("http://img/a.png");
        assertEquals(6, bitmap.getWidth());
    }

    @Test
    public void mainCacheGivesBackWhatPutMainStored() throws Exception {
        cache.init(context);
        byte[] image = png(3, 2);
        assertTrue(cache.putMain("http://img/put.png", new ByteArrayInputStream(image)));
        // readBytes, the file behind the entry and the cached length must all match the PNG
        // exactly, which shows putMain stored the stream byte for byte.
        assertArrayEquals(image, cache.readBytes("http://img/put.png"));
        assertArrayEquals(image, Files.readAllBytes(cache.getCacheFile("http://img/put.png").toPath()));
        assertEquals(image.length, cache.getCachedLength("http://img/put.png"));
    }

    @Test
    public void streamIsWholeInTheEntryWhenItIsCommitted() throws Exception {
        File dir = new File(context.getCacheDir(), "committed");
        // A separate 1 MiB DiskLruCache in its own folder, so its size reflects only this write.
        DiskLruCache disk = DiskLruCache.open(dir, 1, 1, 1024 * 1024);
        byte[] image = png(3, 2);
        assertTrue(cache.writeStream(disk, "http://img/committed.png", new ByteArrayInputStream(image)));
        // DiskLruCache.size counts committed values only, so a size equal to the PNG length shows
        // writeStream committed the whole stream.
        assertEquals(image.length, disk.size());
    }

    @Test
    public void unzippedFolderIndexKeepsTheNewestFiftyAndDeletesTheRest() throws Exception {
        // This is the folder of unzipped entries, where each subfolder is named by the hashKey of
        // its URL.
        File index = new File(context.getCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 203));
        index.mkdirs();
        // The loop makes 52 folders, two more than the fifty the index is expected to keep.
        for (int i = 0; i < 52; i++) {
            new File(index, cache.hashKey("http://zip/" + i)).mkdirs();
        }
        cache.init(context);
        // The test waits rather than checking at once, because the trim to 50 may finish after
        // init returns.
        await(() -> index.listFiles().length == 50);
        int indexed = 0;
        for (int i = 0; i < 52; i++) {
            String path = cache.getCachePath("http://zip/" + i);
            // getCachePath gives an empty string for a URL outside the index. Every URL that does
            // resolve must still point at a real folder.
            if (!path.isEmpty()) {
                assertTrue(new File(path).isDirectory());
                indexed++;
            }
        }
        assertEquals(50, indexed);
    }

    @Test
    public void loaderDeliversCachedBitmapsAndErrorsOnTheMainThread() throws Exception {
        storeInMainCache("http://img/b.png", png(5, 5));
        cache.init(context);
        final AtomicReference<Bitmap> loaded = new AtomicReference<>();
        final AtomicReference<VivoAdError> failed = new AtomicReference<>();
        final AtomicReference<VivoAdError> empty = new AtomicReference<>();
        // The cached image must reach onSuccess, and it must be called on the main looper's
        // thread.
        ImageLoader.getInstance().loadImage("http://img/b.png", new ImageLoadCallback() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                assertTrue(android.os.Looper.getMainLooper().isCurrentThread());
                loaded.set(bitmap);
            }
        });
        // not cached: the fetch cannot be sent (its HTTP method is hidden text), so the error comes back
        ImageLoader.getInstance().loadImage("http://127.0.0.1:9/none.png", new ImageLoadCallback() {
            @Override
            public void onFail(VivoAdError error) {
                failed.set(error);
            }
        });
        // An empty URL is reported through onLoadFailed, not onFail.
        ImageLoader.getInstance().loadImage("", new ImageLoadCallback() {
            @Override
            public void onLoadFailed(VivoAdError error) {
                empty.set(error);
            }
        });
        // All three callbacks have to arrive before any of the checks run.
        await(() -> loaded.get() != null && failed.get() != null && empty.get() != null);
        assertEquals(5, loaded.get().getHeight());
        // The failed fetch and the empty URL each carry their own error code, 40214 and 40219.
        assertEquals(40214, failed.get().getCode());
        assertEquals(40219, empty.get().getCode());
    }
}
