/*
 * Tests NativeExpressAdImpl on Robolectric through one listener that records each callback, keeps
 * the view passed to onAdReady and keeps the error passed to onAdFailed. One test loads through
 * loadAd and checks that the ready view is an ExpressVideoView with a VideoPlayer child that
 * reports show and click once attached. The other feeds ads straight into startLoad: one without a
 * token fails, one with a token and view data becomes ready, and a player error then reaches a
 * MediaListener set on the ready view.
 */
package com.vivo.mobilead.unified.expressad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.adinfo.ExpressVideoView;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import app.ads.nativead.VideoPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeExpressAdImplTest {
    private final List<String> events = new ArrayList<>();
    /**
     * Set by onAdReady, so it holds the view from the most recent successful load.
     */
    private VivoNativeExpressView readyView;
    private VivoAdError failure;
    private Activity activity;

    private final UnifiedVivoNativeExpressAdListener listener = new UnifiedVivoNativeExpressAdListener() {
        @Override public void onAdReady(VivoNativeExpressView view) { events.add("ready"); readyView = view; }
        @Override public void onAdFailed(VivoAdError error) { events.add("failed"); failure = error; }
        @Override public void onAdShow(VivoNativeExpressView view) { events.add("show"); }
        @Override public void onAdClick(VivoNativeExpressView view) { events.add("click"); }
        @Override public void onAdClose(VivoNativeExpressView view) { events.add("close"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loadRendersIntoItsViewAndForwardsShowAndClick() {
        // onAdReady is reported before loadAd returns, so the events list can be checked right
        // after the call.
        NativeExpressAdImpl ad = new NativeExpressAdImpl(activity, new AdParams("pos", "src", 300, 1));
        ad.setListener(listener);
        ad.loadAd();
        assertEquals("[ready]", events.toString());
        assertTrue(readyView instanceof ExpressVideoView);
        // The ready view's first child is the video player that takes the clicks and media events.
        VideoPlayer player = (VideoPlayer) ((ViewGroup) readyView).getChildAt(0);
        assertNotNull(player);

        // Attaching the view is what makes show appear, ahead of the click the test sends next.
        activity.setContentView(readyView);
        player.performClick();
        assertEquals("[ready, show, click]", events.toString());
        // no price until a bid's ad is loaded
        assertEquals(-3002, ad.getPrice());
    }

    @Test
    public void bidWithoutTokenFailsAndVideoEventsReachTheMediaListener() throws Exception {
        NativeExpressAdImpl ad = new NativeExpressAdImpl(activity, new AdParams("pos", "src", 0, 1));
        ad.setListener(listener);
        // An ad without a token is refused and reported through onAdFailed with error code 402116.
        ad.startLoad(new AdModel(new JSONObject("{\"adId\":\"a\"}")), 0L);
        assertEquals("[failed]", events.toString());
        assertEquals(402116, failure.getCode());

        // The list is cleared so the next load's events are checked alone, though readyView and
        // failure keep their values.
        events.clear();
        // With a token and view data the same instance loads and reports ready, replacing
        // readyView.
        ad.startLoad(new AdModel(new JSONObject("{\"adId\":\"b\",\"token\":\"t\",\"viewData\":{\"k\":1}}")), 0L);
        assertEquals("[ready]", events.toString());
        readyView.setMediaListener(new MediaListener() {
            @Override public void onVideoStart() { events.add("videoStart"); }
            @Override public void onVideoPlay() { }
            @Override public void onVideoPause() { }
            @Override public void onVideoCompletion() { }
            @Override public void onVideoError(VivoAdError error) { events.add("videoError"); }
        });
        VideoPlayer player = (VideoPlayer) ((ViewGroup) readyView).getChildAt(0);
        // Loading a player that has no data reports a video error, which must reach the
        // MediaListener set on the express view.
        player.setData(null);
        player.load();
        assertEquals("[ready, videoError]", events.toString());
    }
}
