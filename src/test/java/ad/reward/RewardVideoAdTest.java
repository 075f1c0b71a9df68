/*
 * Checks how a reward video ad is shown. In page mode it starts the reward page once and refuses a
 * second show with 4015. In the default mode it subscribes the ad to three value providers and
 * starts the video screen. An expired load, a missing ad and a null activity are each refused with
 * their own code. Events sent to the ad's handler collect in events, subscriptions handed to
 * providers collect in subscriptions, and reports are read from LogSink.pending, which setUp
 * empties first.
 */
package ad.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import ad.sdk2.AdSdkCore;
import app.util.InfoProvider;
import app.util.SettingsCache;

import component.RewardListener;
import detail.DetailPageListener;
import adshow.AdShowListener;
import ads.provider.NamedAdSource;
import adevent.AdEvent;
import adevent.AdEventHandler;
import model.AdObject;
import report.LogSink;
import report.ReportEvent;
import service.AdCallback;
import service.ServiceRegistry;
import service.TypeCapture;
import source.ValueProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {
    private Activity activity;
    private RewardVideoAd ad;
    private AdObject object;
    private AdObject launched;
    /**
     * The callback the ad passes to RewardListener.register; both modes expect it to be the ad
     * itself.
     */
    private AdCallback registered;
    private final List<AdEvent> events = new ArrayList<>();
    private final List<TypeCapture<?>> subscriptions = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The started intent must name this class as its component, as the page mode test checks.
        InfoProvider.setSecondary("com.example.AdActivity");
        object = new AdObject();
        object.objectId = "o1";
        object.appId = "app1";
        object.adId = "ad1";
        object.storageKey = "key1";
        // Marked ready, with loadTime set to now, so the ad counts as valid until a test clears
        // loadTime or rewardAd.
        object.ready = true;
        ad = new RewardVideoAd();
        ad.rewardAd = object;
        ad.loadTime = System.currentTimeMillis();
        ad.eventBus = new AdEventHandler() {
            @Override
            public void onEvent(AdEvent event) {
                events.add(event);
            }
        };
        // Registered under the object id "o1", so the ad finds this listener by its object's id
        // and the test sees the launched object and the registered callback.
        ServiceRegistry.register("o1", RewardListener.class, new RewardListener() {
            @Override
            public void onLaunch(AdObject o) {
                launched = o;
            }

            @Override
            public void register(AdCallback callback) {
                registered = callback;
            }
        });
        // Emptied so reports from earlier tests cannot satisfy reported(); the clear holds the
        // list's own monitor.
        synchronized (LogSink.pending) {
            LogSink.pending.clear();
        }
    }

    private int code(int index) {
        // Each refusal event carries its error code as an Integer parameter; index follows the
        // order of the events.
        return events.get(index).getParam(Integer.class);
    }

    private <T> ValueProvider<T> recorder() {
        return new ValueProvider<T>() {
            @Override
            public void observe(TypeCapture<T> subscriber) {
                // Instead of giving values, keeps each subscription so the test can check its
                // owner and the type its anonymous subclass captured.
                subscriptions.add(subscriber);
            }
        };
    }

    private boolean reported(int id, Integer value) {
        for (ReportEvent event : LogSink.pending) {
            // A null value matches any value1, so only the report id is checked.
            if (event.id == id && (value == null || value.equals(event.value1))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pageModeOpensTheRewardPageOnce() {
        ad.openMode = AdOpenMode.PAGE;
        ad.showAd(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.AdActivity", intent.getComponent().getClassName());
        assertEquals("rewardPage", intent.getStringExtra("gdt_activity_delegate_name"));
        assertEquals("app1", intent.getStringExtra("appid"));
        assertEquals("o1", intent.getStringExtra("objectId"));
        assertSame(object, launched);
        assertSame(ad, registered);
        // After a show the ad is showing and no longer valid, which is what gets the second show
        // refused.
        assertTrue(ad.isShowing());
        assertFalse(ad.isValid());
        assertTrue(reported(1401000, null));
        assertTrue(reported(1020053, 1));

        // A second show is refused with 4015.
        ad.showAd(activity);
        // Runs queued main-looper work before the assertions, so anything the refusal posts there
        // has arrived.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(4015, code(0));
        assertTrue(reported(1401001, 4015));
    }

    @Test
    public void videoModeSubscribesToThePagesAndLaunchesTheVideo() {
        ServiceRegistry.register("o1", NamedAdSource.class, new NamedAdSource() {
            @Override
            public ValueProvider<String> getName() {
                return recorder();
            }
        });
        ServiceRegistry.register("o1", DetailPageListener.class, new DetailPageListener() {
            @Override
            public ValueProvider<Object> open() {
                return recorder();
            }
        });
        ServiceRegistry.register("o1", AdShowListener.class, new AdShowListener() {
            @Override
            public ValueProvider<Void> onShow() {
                return recorder();
            }
        });
        ad.showAd(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("rewardVideo", intent.getStringExtra("gdt_activity_delegate_name"));
        // One subscription per registered provider.
        assertEquals(3, subscriptions.size());
        assertSame(ad, subscriptions.get(0).owner);
        // The first subscription captured Void, the type of the AdShowListener provider, and the
        // second captured String from the name provider, which fixes the order they are subscribed
        // in.
        assertEquals(Void.class, subscriptions.get(0).type);
        assertEquals(String.class, subscriptions.get(1).type);
        assertSame(ad, registered);
    }

    @Test
    public void noAdOrExpiredAdIsRefused() {
        // A loadTime of 0 makes the first show an expired load (5012); then a null ad gives 4014
        // and a null activity 4001, in the order of the calls.
        ad.loadTime = 0L;
        ad.showAd(activity);
        ad.rewardAd = null;
        ad.showAd(activity);
        ad.showAd(null);
        ShadowLooper.idleMainLooper();
        assertEquals(5012, code(0));
        assertEquals(4014, code(1));
        assertEquals(4001, code(2));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With no ad, the priority falls back to -1 and the id array holds an empty string.
        assertEquals(-1, ad.getPriority());
        assertEquals("", ad.getAdIdArray()[0]);
    }

    @Test
    public void progressIsStoredUnderTheAdsKey() {
        // The app's start hands the SDK core its context, where the settings are written.
        AdSdkCore.getInstance().init(activity.getApplication());
        ad.onProgress(30);
        // The progress is written under the ad object's storageKey, "key1".
        assertTrue(SettingsCache.cache.containsKey("key1"));
        // 9 is accepted as a type and 10 is not, which marks the top of the accepted range.
        assertTrue(ValueRange.isValidType(9));
        assertFalse(ValueRange.isValidType(10));
    }
}
