/*
 * Checks the ad web views under Robolectric, with the ad manager initialised against the test
 * application. It covers the smart H5 overlay adding its views to a layout and removing them
 * again, and a stream-download bridge call that opens a deep link only after a tap. It also covers
 * the light component web view loading its URL, and a video page receiving video-state events at
 * the callback name it registered. Expected URLs, bridge names and script wrappers are taken from
 * the decode helpers rather than written as literals.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.view.info.JsBridge;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdOverlayWebViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "test");
    }

    /**
     * Sends a single up event at (1, 1) straight to onTouchEvent; the stream-download test treats
     * this as the user's tap on the page.
     */
    private static void tap(android.view.View view) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void smartH5OverlayLoadsItsPageAndComesOffTheLayout() throws Exception {
        AdModel ad = new AdModel(new JSONObject("{\"adId\":\"a\",\"smartH5Url\":\"https://h5.example/ad\"}"));
        AdOverlayView overlay = new AdOverlayView(activity);
        RelativeLayout root = new RelativeLayout(activity);
        overlay.bindAd(ad, "pos", null, 1, 2);
        AdWebView2 web = null;
        overlay.addToLayout(root, true);
        assertEquals(4, root.getChildCount());
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof AdWebView2) {
                web = (AdWebView2) root.getChildAt(i);
            }
        }
        assertNotNull(web);
        // the page is loaded after the preload page, which is loaded again once shown
        assertEquals(StringDecryptor.decrypt2(new byte[]{}, 99), shadowOf(web).getLastLoadedUrl());
        // The page's script bridge must be registered under the decoded interface name.
        assertNotNull(shadowOf(web).getJavascriptInterface(StringDecoderB.decode(new byte[]{}, 185)));
        overlay.removeFromLayout(root);
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void streamDownloadOpensTheDeepLinkOnlyAfterTheUserTappedThePage() throws Exception {
        AdModel ad = new AdModel(new JSONObject("{\"adId\":\"a\",\"smartH5Url\":\"https://h5.example/ad\","
                + "\"adConfig\":{\"complianceMode\":1},\"deepLinkInfo\":{\"status\":1,\"url\":\"game://open\"}}"));
        AdWebView2 web = new AdWebView2(activity);
        web.bindAd(ad, "pos", null, 1, 2);
        // the page's url, with the orientation parameter the code appends
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://h5.example/ad"));
        AdWebView2.JsBridge bridge = (AdWebView2.JsBridge) shadowOf(web).getJavascriptInterface(StringDecryptor.decrypt2(new byte[]{}, 72));

        bridge.streamDownloadApp();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        tap(web);
        bridge.streamDownloadApp();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("game://open", opened.getDataString());
    }

    @Test
    public void lightComponentWebViewLoadsItsUrlWithTheBridge() {
        AdModel ad = new AdModel();
        AdWebView web = AdWebView.createLightWebView(activity, ad, "https://light.example/c", "pos",
                new com.vivo.mobilead.unified.base.callback.LightComponentsListener() { });
        assertEquals("https://light.example/c", shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface(StringDecoderB.decode(new byte[]{}, 187)));
    }

    @Test
    public void videoPageGetsVideoEventsAtTheCallbackItRegistered() throws Exception {
        AdModel ad = new AdModel(new JSONObject("{\"adId\":\"a\",\"adConfig\":{},\"webInfo\":{\"url\":\"https://page.example/v\"}}"));
        com.vivo.mobilead.unified.base.view.info.AdWebView web = new com.vivo.mobilead.unified.base.view.info.AdWebView(activity, false);
        web.setupAd(ad, "pos");
        assertEquals("https://page.example/v", shadowOf(web).getLastLoadedUrl());
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface(StringDecryptor.decrypt2(new byte[]{}, 190));
        JSONObject request = new JSONObject().put(StringDecoderB.decode(new byte[]{}, 214), "onVideo");
        bridge.registerVideoStateChange(request.toString());

        web.onVideoStart();
        // The looper is idled so any posted script evaluation runs before the last evaluated
        // script is read.
        ShadowLooper.idleMainLooper();
        String script = shadowOf(web).getLastEvaluatedJavascript();
        // Cuts the known prefix and suffix lengths off the script, leaving only the JSON message.
        String json = script.substring(StringDecoderB.decode(new byte[]{}, 151).length(),
                script.length() - StringDecryptor.decrypt2(new byte[]{}, 237).length());
        JSONObject message = new JSONObject(json);
        assertEquals("onVideo", message.getString("callback"));
        assertEquals("playing", message.getJSONObject("data").getString("event"));
        assertTrue(script.startsWith(StringDecoderB.decode(new byte[]{}, 151)));
    }
}
