/*
 * Checks the native ad loader against a factory the test places in o0o0ooo0_2.factory. The factory
 * keeps the load event handler and returns a proxy adapter that logs each call. Settings and
 * events given before the main looper runs are queued, replayed in order once the adapter exists,
 * and passed straight through after that. Load events 100 and 101 reach the listener as loaded ads
 * or a no-ad code. The wrapper test maps the ad's event codes to listener and video callbacks.
 */
package app.ads.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.o0o0ooo0_2;
import com.widget.AdContainerView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import adevent.AdEvent;
import adevent.AdEventHandler;
import adevent.EventSource;
import adview.AdViewParams;
import errors.AdError2;
import provider.NativeAdAdapter;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {

    /**
     * Every callback and adapter call in the order it happened; assertions compare its text.
     */
    private final List<String> log = new ArrayList<>();
    private AdEventHandler loadHandler;

    /**
     * Logs the ad count and whether the first ad is wrapped in a NativeAdWrapper.
     */
    private final NativeADListener listener = new NativeADListener() {
        @Override
        public void onADLoaded(List<NativeADData> ads) {
            log.add("loaded " + ads.size() + " " + (ads.get(0) instanceof NativeAdWrapper));
        }

        @Override
        public void onNoAD(AdError2 error) {
            log.add("no ad " + error.getCode());
        }
    };

    /** An adapter that records what the loader hands it. */
    private NativeAdAdapter adapter() {
        // The proxy implements every adapter method and returns null from all of them; args is
        // null for calls without arguments, which logs an empty suffix.
        return (NativeAdAdapter) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{NativeAdAdapter.class},
                (proxy, method, args) -> {
                    log.add(method.getName() + " " + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
    }

    @After
    public void tearDown() {
        // Reset after each test so a later test runs with no factory, which failsWithoutTheSdk
        // relies on.
        o0o0ooo0_2.factory = null;
    }

    @Test
    public void queuesEventsUntilTheAdapterLoadsThenReplaysThem() {
        o0o0ooo0_2.factory = (context, appId, posId, extra, handler) -> {
            loadHandler = handler;
            return adapter();
        };
        NativeAdLoader loader = new NativeAdLoader(RuntimeEnvironment.getApplication(), "pos1", listener);
        loader.adWidth = 320;
        loader.setImageUrls(Arrays.asList("u1"));
        loader.sendEvent(5);
        // Nothing reaches the adapter before the looper runs.
        assertEquals(0, log.size());

        ShadowLooper.idleMainLooper();
        // The replay sets width 320, height 0 and url null (never set), then the image urls, then
        // the queued event 5.
        assertEquals("[setAdWidth [320], setAdHeight [0], setAdUrl [null], setImageUrls [[u1]], sendEvent [5]]", log.toString());
        loader.sendEvent(6);
        // Once the adapter exists, sendEvent goes straight through as the sixth entry.
        assertEquals("sendEvent [6]", log.get(5));

        // Event 100 carries the list of loaded ads, which the listener gets wrapped.
        loadHandler.onEvent(new AdEvent(100, new ArrayList<>(Arrays.asList(new FakeAd()))));
        // Event 101 carries the no-ad code.
        loadHandler.onEvent(new AdEvent(101, 4011));
        assertEquals("[loaded 1 true, no ad 4011]", log.subList(6, 8).toString());
    }

    @Test
    public void failsWithoutTheSdk() {
        new NativeAdLoader(RuntimeEnvironment.getApplication(), "pos1", listener);
        // The first loader fails with the no-SDK code, and the one built with an empty string
        // fails with the parameter code, logged in that order.
        new NativeAdLoader(RuntimeEnvironment.getApplication(), "app", listener, "");
        assertEquals("[no ad " + o0o0ooo0_2.ERROR_NO_SDK + ", no ad " + o0o0ooo0_2.ERROR_PARAMS + "]", log.toString());
    }

    @Test
    public void wrapperTurnsTheAdsEventsIntoCallbacks() {
        FakeAd ad = new FakeAd();
        NativeAdWrapper wrapper = new NativeAdWrapper(ad);
        // A one-element array, so the anonymous listener can store the view for the assertion.
        final View[] readyView = new View[1];
        wrapper.setAdListener(new ViewADListener() {
            public void onADExposed() { log.add("exposed"); }
            public void onADStatusChanged() { log.add("status"); }
            public void onADError(AdError2 error) { log.add("error " + error.getCode()); }
            public void onViewReady(View view) { readyView[0] = view; }
        });
        wrapper.bindAdView(null, null, new VideoListener() {
            public void onVideoStart() { log.add("video start"); }
            public void onVideoLoaded(int duration) { log.add("video " + duration); }
            public void onVideoError(AdError2 error) { log.add("video error " + error.getCode()); }
        });
        View view = new View(RuntimeEnvironment.getApplication());
        // Codes used: 103 exposed, 105 view ready, 107 error with a code, 202 video start, 201
        // video loaded with a duration, 207 video error; 107 without a code and 999 add nothing to
        // the log.
        ad.handler.onEvent(new AdEvent(103));
        ad.handler.onEvent(new AdEvent(105, view));
        ad.handler.onEvent(new AdEvent(107, 3));
        ad.handler.onEvent(new AdEvent(107));
        ad.handler.onEvent(new AdEvent(202));
        ad.handler.onEvent(new AdEvent(201, 30));
        ad.handler.onEvent(new AdEvent(207, 9));
        ad.handler.onEvent(new AdEvent(999));
        assertEquals("[exposed, error 3, video start, video 30, video error 9]", log.toString());
        assertEquals(view, readyView[0]);
        // bindAdView on the wrapper is passed on to the ad.
        assertTrue(ad.bound);
        assertEquals("title", wrapper.getTitle());
    }

    /** A native ad that raises its events to the handler it is given. */
    static class FakeAd implements NativeADData, EventSource {
        /**
         * Set through setEventListener by the wrapper; the test raises events on it.
         */
        AdEventHandler handler;
        boolean bound;

        public void setEventListener(AdEventHandler handler) { this.handler = handler; }
        public void bindAdView(AdMediaView mediaView, AdViewParams params, VideoListener videoListener) { bound = true; }
        public void onDeprecated() { }
        public void attachToContainer(Context context, AdContainerView container, FrameLayout.LayoutParams layoutParams, List<View> views) { }
        public void recordExposure() { }
        public void setAdListener(ADEventListener listener) { }
        public int getAdType() { return 0; }
        public int getAppStatus() { return 0; }
        public String getDesc() { return null; }
        public String getIconUrl() { return null; }
        public String getImgUrl() { return null; }
        public List<String> getImageUrls() { return null; }
        public String getTitle() { return "title"; }
        public void playVideo() { }
        public void pauseVideo() { }
        public void setVideoMuted(boolean muted) { }
        public int getVideoStatus() { return 0; }
        public boolean isAppAd() { return false; }
        public void destroy() { }
        public boolean isValid() { return true; }
        public void onProgress(int progress) { }
        public int getPriority() { return 0; }
        public Map<String, Object> getExtras() { return null; }
    }
}
