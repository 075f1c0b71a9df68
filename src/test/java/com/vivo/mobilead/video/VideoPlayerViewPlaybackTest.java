/*
 * Tests VideoPlayerView playing a still cover image as a timed video instead of a media file.
 * cacheCover writes a small PNG into the main image cache's disk folder under the cover URL's
 * hashed key, so the player loads it from disk. coverAd builds an ad whose material supplies that
 * URL and whose extra info supplies the duration. playerRecording records every media callback as
 * a string, with progress written as position/duration, and idleUntil keeps running the main
 * looper until a given event appears. The tests check the callback order, the duration in
 * milliseconds, and that completion still arrives when the main thread stalls.
 */
package com.vivo.mobilead.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.ads.crypto.StringDecryptor;

import com.jakewharton.disklrucache.DiskLruCache;
import com.vivo.ad.model.AdExtraInfo;
import com.vivo.ad.model.AdMaterialInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.cache2.ImageCache;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewPlaybackTest {

    private static final String URL = "http://img/cover.png";

    /** Puts the cover image in the main image cache's folder, as an earlier run would have. */
    private static void cacheCover(Context context) throws Exception {
        // The folder is the app cache directory plus the image cache's own path suffix, so the
        // image cache finds this entry.
        File dir = new File(context.getCacheDir().getAbsolutePath() + StringDecryptor.decode(new byte[]{}, 1));
        dir.mkdirs();
        // App version 1, one value per entry, and a cap of 20971520 = 20 × 1024 × 1024 bytes; one
        // value per entry is why the stream is index 0.
        DiskLruCache disk = DiskLruCache.open(dir, 1, 1, 20971520L);
        // The entry key is the image cache's own hash of the URL, so a lookup by URL lands on this
        // file.
        DiskLruCache.Editor editor = disk.edit(ImageCache.getInstance().hashKey(URL));
        try (OutputStream out = editor.newOutputStream(0)) {
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        editor.commit();
        disk.close();
        // The image cache is initialised only after the entry is committed and the disk cache
        // closed, so the written image is already on disk.
        ImageCache.getInstance().init(context);
    }

    /** An ad whose cover image plays for the given seconds. */
    private static AdModel coverAd(final int seconds) {
        final AdMaterialInfo material = new AdMaterialInfo(new JSONObject()) {
            @Override
            public List<String> getImageUrls() {
                return Collections.singletonList(URL);
            }
        };
        final AdExtraInfo extra = new AdExtraInfo(new JSONObject()) {
            @Override
            public int getDurationSeconds() {
                return seconds;
            }
        };
        // Only the material and extra info getters are overridden; the rest of the ad model keeps
        // its defaults.
        return new AdModel() {
            @Override
            public AdMaterialInfo getMaterialInfo() {
                return material;
            }

            @Override
            public AdExtraInfo getExtraInfo() {
                return extra;
            }
        };
    }

    private static VideoPlayerView playerRecording(Activity activity, final List<String> events) {
        VideoPlayerView view = new VideoPlayerView(activity);
        view.setMediaCallback(new MediaCallback() {
            public void onPrepared() { events.add("prepared"); }
            public void onVideoStart() { events.add("start"); }
            public void onVideoPause() { events.add("pause"); }
            public void onVideoResume() { events.add("resume"); }
            public void onVideoCompletion() { events.add("complete"); }
            // Progress is recorded as position/duration in milliseconds, e.g. "1000/2000" one
            // second into a two-second cover.
            public void onProgress(int position, int duration) { events.add(position + "/" + duration); }
            public void onVideoError(int what, int extra, String message) { events.add("error " + what); }
        });
        return view;
    }

    /**
     * Tries at most 600 rounds of idling plus a 10 ms sleep, about six seconds, letting timer work
     * done off the main thread post back; failure lists the recorded events.
     */
    private static void idleUntil(List<String> events, String event) throws InterruptedException {
        for (int i = 0; i < 600 && !events.contains(event); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(events.toString(), events.contains(event));
    }

    @Test
    public void playsTheCoverImageForItsDurationAndCompletes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        cacheCover(activity);
        final List<String> events = new CopyOnWriteArrayList<>();
        VideoPlayerView view = playerRecording(activity, events);
        // A two-second cover gives a 2000 ms duration, so progress should pass 1000/2000 before
        // completion.
        view.setAdData(coverAd(2));
        idleUntil(events, "complete");
        assertEquals("prepared", events.get(0));
        assertTrue(events.contains("start"));
        assertTrue(events.indexOf("1000/2000") < events.indexOf("complete"));
        assertEquals(2000, view.getDuration());
        // Once playback ends, the player's coverView field is GONE.
        assertEquals(View.GONE, view.coverView.getVisibility());
    }

    @Test
    public void completesWhenABusyMainThreadLetsTheTimerStepPastTheEnd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        cacheCover(activity);
        final List<String> events = new CopyOnWriteArrayList<>();
        playerRecording(activity, events).setAdData(coverAd(2));
        // Waiting for start first means the timer is running before the main thread is blocked.
        idleUntil(events, "start");
        // the main thread runs nothing while the timer ticks twice, so its steps pile up past 2000
        Thread.sleep(2500);
        idleUntil(events, "complete");
    }
}
