/*
 * Runs under Robolectric and checks how the app's shell pieces are wired, without starting the
 * game. It checks the manifest flags on three screens, which activity the browsable deep link
 * resolves to, and the file provider's grant flag. It also checks that the web screen's close
 * button reaches its handler and that the service registry files the ad service under the hook it
 * implements. Finally it checks that a few views and a runnable construct, and that reward and
 * video listeners wrapped as Bridge objects end up hearing the events the test sends. Each test
 * reads only the Robolectric application and the classes it names, so they share no state.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.ex.app.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ads.callback.AdServiceImpl;
import lifecycle.AdLifecycleHook;
import values.ValueBuilder;

@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

    @Test
    public void manifestDeclaresTheScreensTheDeepLinkAndTheProvider() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        for (Class<?> screen : new Class<?>[]{com.braratra.WebViewActivity.class, com.obronia.WebViewActivity.class,
                com.ralmevio.AgreementPromptActivity.class}) {
            // exported must be false on each of the three screens, so no other app can start them;
            // getActivityInfo throws NameNotFoundException for a class the manifest lacks, which
            // fails the test through the throws clause.
            assertFalse(pm.getActivityInfo(new ComponentName(app, screen), 0).exported);
        }
        // The intent carries no data and no class, only the VIEW action, the BROWSABLE category
        // and this package, so the query returns every browsable viewing activity the app
        // declares.
        Intent link = new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
        List<ResolveInfo> found = pm.queryIntentActivities(link, 0);
        // Only the first match is checked; an empty result throws IndexOutOfBoundsException from
        // get(0) instead of failing the assertion.
        assertEquals(com.selrefen.DeepLinkActivity.class.getName(), found.get(0).activityInfo.name);
        // FileProvider refuses to attach when the provider is declared without
        // grantUriPermissions, so this flag must be true for the provider in AppFileProviderTest
        // to load at all.
        assertTrue(pm.getProviderInfo(new ComponentName(app, com.norrero.AppFileProvider.class), 0).grantUriPermissions);
    }

    @Test
    public void webViewLayoutButtonsReachTheScreensHandlers() {
        // get() without setup() gives an activity whose lifecycle has not run, so the layout is
        // inflated separately below and never attached to a window.
        com.braratra.WebViewActivity activity = Robolectric.buildActivity(com.braratra.WebViewActivity.class).get();
        View root = LayoutInflater.from(activity).inflate(R.layout.web_view_activity, null);
        // The accessors are static and take the activity as their first argument; the test checks
        // only that 40 reads back as 40.
        com.braratra.WebViewActivity.setProgressValue(activity, 40);
        assertEquals(40, com.braratra.WebViewActivity.getProgressValue(activity));
        try {
            root.findViewById(R.id.web_view_close).performClick();
            // Reaching this line means performClick returned normally, so no error came back from
            // a handler.
            fail("the close button reached no handler");
        } catch (IllegalStateException e) {
            Throwable cause = e;
            // Walks to the innermost cause, since the handler's error reaches the test wrapped in
            // IllegalStateException, possibly through several levels.
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            // The handler is the screen's native method, whose body is in the protector's library.
            assertTrue(cause instanceof UnsatisfiedLinkError);
            // Matching the method name in the message ties the error to the close button's handler
            // and not to some other native call.
            assertTrue(cause.getMessage().contains("onCloseButtonClick"));
        }
    }

    @Test
    public void serviceRegistryProvidesTheAdServiceUnderTheHookItImplements() throws Exception {
        // The registry is a private static field read by reflection; f.get(null) works only
        // because it is static, and a renamed field makes getDeclaredField throw
        // NoSuchFieldException.
        Field f = com.velvovik.ServiceRegistry.class.getDeclaredField("registry");
        f.setAccessible(true);
        HashMap<?, ?> registry = (HashMap<?, ?>) f.get(null);
        // The map is keyed by interface class and holds a SparseArray of implementations; only key
        // 0 is checked, and a missing entry for the hook gives null and a NullPointerException on
        // the next line.
        SparseArray<?> impls = (SparseArray<?>) registry.get(AdLifecycleHook.class);
        assertTrue(impls.get(0) instanceof AdServiceImpl);
        // Both checks are needed: the first pins the concrete class, and the second shows that the
        // stored object really implements the hook it is filed under.
        assertTrue(AdLifecycleHook.class.isInstance(impls.get(0)));
    }

    @Test
    public void socialManagerAndViewsBuildTheirJavaParts() {
        Context app = RuntimeEnvironment.getApplication();
        // getAgents is static and takes the manager as its argument; a freshly built manager must
        // hold no agents.
        assertTrue(com.torletor.share.SocialManager.getAgents(new com.torletor.share.SocialManager()).isEmpty());
        assertNotNull(new com.teltatia.GifView(app));
        // The two-argument constructor gets an empty attribute set built by Robolectric, not null.
        assertNotNull(new com.telmenix.MeasuredScrollView(app, Robolectric.buildAttributeSet().build()));
        GameActivity owner = Robolectric.buildActivity(GameActivity.class).get();
        // Only the activity passed first is checked, kept in the owner field; the other three
        // arguments are not asserted.
        assertSame(owner, new StringIntStringRunnable(owner, "a", 1, "b").owner);
    }

    @Test
    public void pangleBridgesCarryRewardAndVideoEventsToTheListeners() {
        // One string is appended per callback that fires, so the single assertion below covers
        // both which events arrived and in what order.
        final List<String> heard = new ArrayList<>();
        Bridge reward = new com.bytedance.sdk.openadsdk.uy.u.u.f.f(new TTFeedAd.VideoRewardListener() {
            @Override
            public void onFeedRewardCountDown(int countDown) {
                heard.add("countdown " + countDown);
            }
        });
        new com.bytedance.sdk.openadsdk.uy.u.f.u.f(reward).u(7);

        Bridge video = new com.bytedance.sdk.openadsdk.uy.u.u.f.u(new VideoAdListenerAdapter() {
            @Override
            public void onVideoError(int errorCode, int extraCode) {
                heard.add("error " + errorCode + "/" + extraCode);
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                heard.add("progress " + current + "/" + duration);
            }

            @Override
            public void onVideoAdComplete(TTFeedAd ad) {
                heard.add("complete " + (ad != null));
            }
        });
        com.bytedance.sdk.openadsdk.uy.u.f.u.u sender = new com.bytedance.sdk.openadsdk.uy.u.f.u.u(video);
        sender.u(3, 4);
        sender.u(1500L, 30000L);
        sender.ci(new com.bytedance.sdk.openadsdk.m.f.f.d());
        new com.bytedance.sdk.openadsdk.uy.u.f.u.f(null).u(1);

        // Exactly these four strings must be recorded, in this order; the adapter leaves every
        // other VideoAdListener callback empty, so calls reaching those add nothing to the list.
        assertEquals("[countdown 7, error 3/4, progress 1500/30000, complete true]", heard.toString());

        com.bytedance.sdk.openadsdk.z.z hub = com.bytedance.sdk.openadsdk.z.z.u();
        assertSame(hub, hub.call(2, ValueBuilder.EMPTY_VALUES, Object.class));
        assertEquals(5, hub.values().intValue(10000));
    }

    /**
     * Gives every VideoAdListener callback an empty body, so the anonymous listener above
     * overrides only the three it records; being abstract, it is never built on its own.
     */
    private abstract static class VideoAdListenerAdapter implements TTFeedAd.VideoAdListener {
        @Override
        public void onVideoLoad(TTFeedAd ad) {
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
        }

        @Override
        public void onVideoAdStartPlay(TTFeedAd ad) {
        }

        @Override
        public void onVideoAdPaused(TTFeedAd ad) {
        }

        @Override
        public void onVideoAdContinuePlay(TTFeedAd ad) {
        }

        @Override
        public void onProgressUpdate(long current, long duration) {
        }

        @Override
        public void onVideoAdComplete(TTFeedAd ad) {
        }
    }
}
