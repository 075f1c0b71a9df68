/*
 * Exercises the float layer view under Robolectric. setUp writes a 20 by 20 PNG into the image
 * cache's disk store under the hashed key for layer.png, and again into the file at the cache's
 * secondary path, so a layer naming layer.png has material and other names do not. bind parses an
 * ad whose floatLayers array the test supplies. It wires a click listener that stores into clicked
 * and a layer listener that records type and visibility events in order. Tests then call
 * obtainLayer with a time value and check when a layer appears, how a swipe reports, how closing
 * restores the video, and how the timer stops.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

import com.jakewharton.disklrucache.DiskLruCache;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.ads.crypto.StringDecryptor;

/** The float layer shows an ad's interactive layer over its video for the layer's seconds and reports a swipe on it as a click. */
@RunWith(RobolectricTestRunner.class)
public class FloatLayerViewTest {
    private Activity activity;
    /**
     * Layer-listener events in arrival order, plus the last click info; both are instance fields,
     * so each test starts with them empty.
     */
    private final List<String> events = new ArrayList<>();
    private final AdClickInfo[] clicked = new AdClickInfo[1];

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A real encoded PNG, so the bytes stored as the layer's material are a valid image.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // the layer's material in the secondary image cache (its folder named as the cache names it), then the file it is read from
        ImageCache cache = ImageCache.getInstance();
        File folder = new File(activity.getCacheDir().getAbsolutePath() + StringDecryptor.decode(new byte[]{}, 229));
        folder.mkdirs();
        // The store is opened with app version 1, one value per entry and a 10 MiB cap (10 × 1024
        // × 1024 bytes), and value index 0 holds the PNG bytes.
        DiskLruCache disk = DiskLruCache.open(folder, 1, 1, 10485760L);
        DiskLruCache.Editor editor = disk.edit(cache.hashKey("layer.png"));
        try (OutputStream out = editor.newOutputStream(0)) {
            out.write(png.toByteArray());
        }
        editor.commit();
        // The entry is committed and the store closed before cache.init, so the journal on disk
        // already lists the entry when the cache opens the folder.
        disk.close();
        cache.init(activity);
        // The same bytes are also written at the secondary path the cache builds for the name,
        // after creating its parent folders.
        File file = new File(cache.buildSecondaryPath(activity, "layer.png"));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png.toByteArray());
        }
    }

    private FloatLayerView bind(String layers) throws Exception {
        FloatLayerView view = new FloatLayerView(activity, false);
        activity.setContentView(view);
        // Only adId and floatLayers are set; each layer entry carries type, startTime, endTime,
        // fileName and, optionally, ready.
        AdModel ad = new AdModel(new JSONObject("{\"adId\":\"a1\",\"floatLayers\":" + layers + "}"));
        view.bind(ad, null, new AdWidgetClickListener() {
            @Override
            public void onClick(View v, AdClickInfo info) {
                clicked[0] = info;
            }
        }, new FloatLayerView.FloatLayerListener() {
            @Override
            public void onTypeChanged(int type) {
                events.add("type " + type);
            }

            // Report and generic events are ignored; only type changes and visibility changes are
            // recorded, as strings such as "type 2" and "visibility 1 true".
            @Override
            public void onReport(int type, int duration, String fileName) {
            }

            @Override
            public void onVisibilityChanged(int type, boolean visible) {
                events.add("visibility " + type + " " + visible);
            }

            @Override
            public void onEvent(String eventType, String value) {
            }
        });
        return view;
    }

    @Test
    public void layerShowsInItsSecondsAndASwipeOnItIsAClick() throws Exception {
        FloatLayerView view = bind("[{\"type\":2,\"startTime\":1,\"endTime\":3,\"fileName\":\"layer.png\"}]");
        View video = new View(activity);
        assertNull(view.obtainLayer(0, 2, video, false));

        View layer = view.obtainLayer(1, 2, video, false);
        assertNotNull(layer);
        assertSame(layer, view.getCurrentFloatLayer());
        assertEquals(View.GONE, video.getVisibility());
        view.addView(layer, new ViewGroup.LayoutParams(400, 400));

        long t = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 350, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 50, 0));
        assertNotNull(clicked[0]);
        assertSame(ClickSource.GESTURE, clicked[0].getClickSource());
        assertEquals(100, clicked[0].x);
        assertEquals(50, clicked[0].y);
        assertEquals(300, view.getDistance(), 0.01);
        assertEquals(90, view.getAngle(), 0.01);

        // past its end the layer goes and the listener hears of it
        assertNull(view.obtainLayer(4, 2, video, false));
        // At time 4 the layer has been detached, and the listener heard exactly one type change to
        // 2 and one visibility change to true, with nothing after them.
        assertNull(layer.getParent());
        assertEquals(List.of("type 2", "visibility 1 true"), events);
    }

    @Test
    public void layerWhoseGestureIsCancelledStillGoesAtItsEnd() throws Exception {
        FloatLayerView view = bind("[{\"type\":2,\"startTime\":1,\"endTime\":3,\"fileName\":\"layer.png\"}]");
        View video = new View(activity);
        View layer = view.obtainLayer(1, 2, video, false);
        view.addView(layer, new ViewGroup.LayoutParams(400, 400));
        long t = SystemClock.uptimeMillis();
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 350, 0));
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, 100, 300, 0));
        assertNull(view.obtainLayer(4, 2, video, false));
        assertNull(layer.getParent());
        assertNull(clicked[0]);
    }

    @Test
    public void closingTheLayerBringsTheVideoBack() throws Exception {
        FloatLayerView view = bind("[{\"type\":2,\"startTime\":0,\"endTime\":9,\"fileName\":\"layer.png\"}]");
        View video = new View(activity);
        ViewGroup layer = (ViewGroup) view.obtainLayer(0, 2, video, false);
        view.addView(layer);
        layer.getChildAt(1).performClick();
        assertNull(layer.getParent());
        assertEquals(View.VISIBLE, video.getVisibility());
        assertNull(clicked[0]);
    }

    @Test
    public void layerWhoseMaterialIsMissingIsDropped() throws Exception {
        FloatLayerView view = bind("[{\"type\":2,\"startTime\":0,\"endTime\":9,\"fileName\":\"gone.png\"},"
                + "{\"type\":2,\"startTime\":0,\"endTime\":9,\"fileName\":\"layer.png\",\"ready\":false}]");
        View video = new View(activity);
        assertNull(view.obtainLayer(0, 2, video, false));
        assertNull(view.obtainLayer(0, 2, video, false));
        assertNull(view.obtainLayer(0, 2, video, false));
        assertEquals(View.VISIBLE, video.getVisibility());
        assertFalse(view.getChildCount() > 0);
    }

    @Test
    public void aTimerStartedAgainStopsWithTheLayer() throws Exception {
        FloatLayerView view = bind("[{\"type\":2,\"startTime\":5,\"endTime\":9,\"fileName\":\"layer.png\"}]");
        View video = new View(activity);
        view.startTimer(null, false, video);
        view.startTimer(null, false, video);
        // Gives the timer time to run before it is released.
        Thread.sleep(200);
        view.release();
        long ticks = FloatLayerView.getAndIncrementCounter(view);
        Thread.sleep(1500);
        assertEquals(ticks + 1, FloatLayerView.getAndIncrementCounter(view));
    }
}
