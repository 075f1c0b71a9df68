/*
 * Tests the activity tracker, the ad id helper and the broadcast manager on Robolectric, once the
 * ad manager is initialised with the application. The tracker test walks one activity through its
 * lifecycle and reads the tracker's view of it. The id test gives IdUtils three ads that differ in
 * creative type and existing id. The broadcast test registers a listener for one ad key, finds the
 * manager's receiver among those registered with the application, and feeds it intents directly
 * while the activity is paused and resumed, so it checks both key filtering and what the listener
 * sees after the app returns to the foreground.
 */
package com.vivo.mobilead.util.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;

import app.ads.crypto.StringDecryptor;
import crypto.StringDecoder;

import com.vivo.ad.model.AdExtraInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.manager.VivoAdManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BroadcastManagerTrackerTest {

    /**
     * Builds an intent with the manager's action, an int event type and a string ad key, under the
     * extra names the receiver matches against.
     */
    private static Intent event(int type, String key) {
        Intent intent = new Intent(StringDecryptor.decrypt(new byte[]{}, 179));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 220), type);
        intent.putExtra(StringDecryptor.decrypt(new byte[]{}, 147), key);
        return intent;
    }

    @Test
    public void tracksTheActivitiesOfTheApplication() {
        Application app = RuntimeEnvironment.getApplication();
        VivoAdManager.getInstance().init(app, "app-1");
        ActivityTracker tracker = ActivityTracker.getInstance();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start().resume();
        // The tracker reports the top activity by its simple class name, so plain Activity gives
        // "Activity".
        assertEquals("Activity", tracker.getTopActivityName());
        assertSame(controller.get(), tracker.getCurrentActivity());
        assertFalse(tracker.isInBackground());
        controller.pause();
        // Pausing the only activity is enough for the tracker to report the app as in the
        // background.
        assertTrue(tracker.isInBackground());
        controller.stop().destroy();
        // After destroy the tracker keeps no activity name.
        assertTrue(tracker.getActivityNames().isEmpty());
    }

    @Test
    public void givesAnIdToAdsWhoseCreativeNeedsOne() throws Exception {
        // One extra info instance reports creative type 2 and is shared by the two ads that should
        // be treated as needing an id.
        final AdExtraInfo video = new AdExtraInfo(new JSONObject()) {
            @Override
            public int getCreativeType() {
                return 2;
            }
        };
        AdModel needsId = new AdModel() {
            @Override
            public AdExtraInfo getAdExtraInfo() {
                return video;
            }
        };
        AdModel plain = new AdModel() {
            @Override
            public AdExtraInfo getAdExtraInfo() {
                return new AdExtraInfo(new JSONObject());
            }
        };
        // This ad keeps the default creative type, so its empty id must stay empty.
        plain.setAdId("");
        AdModel hasId = new AdModel() {
            @Override
            public AdExtraInfo getAdExtraInfo() {
                return video;
            }
        };
        hasId.setAdId("ad-7");
        // Needs an id and has none, gets a generated id 36 characters long; already has one, keeps
        // "ad-7"; does not need one, is left alone.
        IdUtils.ensureAdIds(List.of(needsId, plain, hasId));
        assertEquals(36, needsId.getAdId().length());
        assertEquals("", plain.getAdId());
        assertEquals("ad-7", hasId.getAdId());
    }

    @Test
    public void holdsEventsInTheBackgroundAndReplaysThemInTheForeground() {
        Application app = RuntimeEnvironment.getApplication();
        VivoAdManager.getInstance().init(app, "app-1");
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start().resume();
        final List<String> seen = new ArrayList<>();
        BroadcastManager manager = BroadcastManager.getInstance();
        manager.addListener("ad-1", message -> seen.add(message.getType() + ":" + message.getKey()));
        // Registering the receiver for a key is separate from adding a listener; the loop below
        // picks the ActionReceiver out of the application's registered receivers.
        manager.ensureReceiver("ad-1");
        BroadcastReceiver receiver = null;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof BroadcastManager.ActionReceiver) {
                receiver = wrapper.broadcastReceiver;
            }
        }
        assertNotNull(receiver);

        receiver.onReceive(app, event(1, "ad-1"));
        // Events for another key never reach a listener registered for "ad-1".
        receiver.onReceive(app, event(1, "other"));
        assertEquals(List.of("1:ad-1"), seen);

        controller.pause();
        // While paused, the type 3 event is not passed on, so the listener still holds only its
        // first entry.
        receiver.onReceive(app, event(3, "ad-1"));
        assertEquals(1, seen.size());
        controller.resume();
        // After resuming, the listener's list has grown from the single 1:ad-1 to 1, 1, 2 and 3
        // for ad-1, with the held type 3 event delivered last.
        assertEquals(List.of("1:ad-1", "1:ad-1", "2:ad-1", "3:ad-1"), seen);
    }
}
