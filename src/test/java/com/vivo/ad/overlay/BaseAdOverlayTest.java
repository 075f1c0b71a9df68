/*
 * Exercises BaseAdOverlay through Overlay, a minimal subclass that builds only an anchor view in
 * initContent and records dialog visibility changes. The first test checks that the feedback badge
 * is placed on that anchor and that style 0's bottom close button calls the close listener. It
 * also checks that a side tab reports a click and opens the pop-up, and that bounds are reported
 * on the first pre-draw once the overlay is attached. The second test seeds ImageCache for an
 * animation URL and checks that one tap on the root reaches the ad click listener exactly once.
 */
package com.vivo.ad.overlay;

import static com.vivo.ad.AdViewsTestSupport.findText;
import static com.vivo.ad.AdViewsTestSupport.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import app.ads.crypto.StringDecryptor;

import com.vivo.ad.feedback.FeedbackView;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.ListenerClickAdView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseAdOverlayTest {
    private Activity activity;
    private boolean closed;
    private int[] bounds;

    /** A subclass as the interstitials make them: its content sets the anchor the badge goes on. */
    static class Overlay extends BaseAdOverlay {
        /**
         * Boxed so that null means the overlay never reported a visibility change.
         */
        Boolean dialogVisible;

        Overlay(Activity activity, AdModel adModel) {
            // No click listener is given; the first test needs only the close and bounds
            // listeners.
            this(activity, adModel, null);
        }

        Overlay(Activity activity, AdModel adModel, AdWidgetClickListener listener) {
            // The fixed token "tok" is what the first test expects as the first param of the click
            // report.
            super(activity, adModel, adModel.getAppInfo(), new AdTagInfo(), "tok", listener, null, 0);
        }

        @Override
        public void initContent() {
            // anchorView and contentLayout are inherited; assigning anchorView here is what the
            // first test relies on when it finds the feedback badge on this view.
            anchorView = new ListenerClickAdView(getContext());
            contentLayout.addView(anchorView);
        }

        @Override
        public void initSubViews() {
        }

        @Override
        public void onDialogVisibilityUpdated(boolean visible) {
            dialogVisible = visible;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so that reports() returns only what each test triggers.
        ShadowLog.reset();
    }

    @Test
    public void overlayLaysOutClosesAndOpensTheAppDetails() throws Exception {
        AdModel adModel = new AdModel(new JSONObject("{adId:'a1', title:'T',"
                + " appInfo:{name:'Game', packageName:'com.example.game', developer:'Dev Co'}}"));
        Overlay overlay = new Overlay(activity, adModel);
        overlay.setOnCloseListener(new BaseAdOverlay.OnCloseListener() {
            @Override
            public void onClose() {
                closed = true;
            }
        });
        overlay.setOnBoundsChangedListener(new BaseAdOverlay.OnBoundsChangedListener() {
            @Override
            public void onBoundsChanged(int left, int top, int right, int bottom) {
                bounds = new int[]{left, top, right, bottom};
            }
        });

        // The feedback badge sits on the anchor the subclass made.
        assertTrue(overlay.dialogView instanceof FeedbackView);
        // The badge's parent must be the very anchor view made in initContent.
        assertSame(overlay.anchorView, overlay.dialogView.getParent());

        // Style 0 in portrait: bottom close button shown, top one hidden.
        overlay.setInterstitialStyle(0);
        assertEquals(View.VISIBLE, overlay.bottomCloseButton.getVisibility());
        // performClick returns true because a listener is set, and the close listener has already
        // run when it returns.
        assertTrue(overlay.bottomCloseButton.performClick());
        assertTrue(closed);

        // The side column's second tab reports the click and opens the pop-up.
        TextView tab = findText(overlay, StringDecryptor.decrypt2(new byte[0], 203));
        assertNotNull(tab);
        assertTrue(tab.performClick());
        // The tab click sets actionType to 1; the looper is then idled so a pop-up posted by the
        // click is shown before the dialog checks.
        assertEquals(1, overlay.actionType);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Opening the pop-up must call onDialogVisibilityUpdated(true) on the subclass.
        assertEquals(Boolean.TRUE, overlay.dialogVisible);
        List<JSONObject> records = reports();
        JSONObject click = records.get(records.size() - 1);
        assertEquals("click", click.getString("event"));
        assertEquals("tok", click.getJSONArray("params").getString(0));

        // Once attached, the anchor's bounds are reported on the first draw.
        activity.setContentView(overlay);
        // Dispatching the pre-draw pass directly triggers the bounds report without a real draw;
        // only that some bounds arrived is checked, not their values.
        overlay.getViewTreeObserver().dispatchOnPreDraw();
        assertNotNull(bounds);
    }

    @Test
    public void tapOnTheAnimatedOverlayReachesTheAdListener() throws Exception {
        String url = "http://anim/a.zip";
        ImageCache cache = ImageCache.getInstance();
        cache.init(activity);
        // putTertiary must store the one-byte stream for the URL and return true; a 4x4 PNG is
        // then written to the path buildPath gives for the same URL.
        assertTrue(cache.putTertiary(url, new ByteArrayInputStream(new byte[]{1})));
        Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(cache.buildPath(activity, url))) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AdModel adModel = new AdModel(new JSONObject().put("adId", "a2")
                .put("material", new JSONObject().put("animation", new JSONObject().put("status", 1).put("url", url))));
        final List<AdClickInfo> clicks = new ArrayList<>();
        Overlay overlay = new Overlay(activity, adModel, new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo clickInfo) {
                clicks.add(clickInfo);
            }
        });
        // The looper is idled before the tap so any setup posted to it has run.
        ShadowLooper.idleMainLooper();
        assertTrue(overlay.rootLayout.performClick());
        // One tap must give exactly one click to the listener.
        assertEquals(1, clicks.size());
    }
}
