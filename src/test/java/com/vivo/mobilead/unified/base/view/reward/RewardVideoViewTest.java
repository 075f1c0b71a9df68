/*
 * Tests the reward video screen on Robolectric by giving it a hand-built template whose root hands
 * out a video element and a countdown text by name. setUp wires both listeners to append short
 * event strings to one shared list, and attaches the screen to a started activity. Each test then
 * binds an ad whose extra info JSON sets the reward and skip rules, fakes preparation on the
 * shadowed VideoView, and moves playback by seeking and idling the main looper. Assertions read
 * the countdown text and the kinds and counts of recorded events. tearDown destroys the screen,
 * and setUp builds a fresh one for every test.
 */
package com.vivo.mobilead.unified.base.view.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.TemplateHolder;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.VideoPlayerView;
import com.vivo.mobilead.unified.base.view.dialog.button.InteractButton;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoViewTest {
    /** A template root whose elements are found by the names the screen looks them up under. */
    static class Root extends ViewBase {
        final Map<String, ViewBase> children = new HashMap<>();

        Root(VafContext context) {
            super(context, new ViewCache());
        }

        @Override
        public ViewBase findViewBaseByName(String name) {
            // Returns null for any name not put in the map, which is how a template lacking an
            // element, such as a mute icon, is simulated.
            return children.get(name);
        }
    }

    /**
     * Native container that hands the template root to TemplateHolder through getVirtualView, the
     * link between the Android view tree and the virtual element tree.
     */
    static class Container extends FrameLayout implements IContainer {
        final ViewBase root;

        Container(Context context, ViewBase root) {
            super(context);
            this.root = root;
        }

        @Override
        public ViewBase getVirtualView() {
            return root;
        }
    }

    /**
     * Filled in callback order by both listeners; tests check membership, and count "reward"
     * entries to catch repeats.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private RewardVideoView screen;
    private VideoView player;
    private NativeText countdown;

    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through create, start and resume, so the screen attaches to a
        // live window when set as content.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The ad manager is initialised before any screen is built, and again before each test.
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "test");
        VafContext vaf = new VafContext(activity);
        Root root = new Root(vaf);
        VideoPlayerView video = new VideoPlayerView(vaf, new ViewCache());
        // The video element goes in under the key the screen resolves its player by; the countdown
        // text goes in under its own key two lines down.
        root.children.put(StringDecoderB.decode(new byte[]{}, 128), video);
        countdown = new NativeText(vaf, new ViewCache());
        root.children.put(StringDecryptor.decode(new byte[]{}, 49), countdown);
        // The video element's native view is a VideoView; its Robolectric shadow lets tests set
        // duration, fire listeners and read the URI.
        player = (VideoView) video.getNativeView();

        screen = new RewardVideoView(activity, new TemplateHolder(vaf, new Container(activity, root)), 0);
        screen.setRewardVideoAdListener(new UnifiedVivoRewardVideoAdListener() {
            @Override public void onAdShow() { events.add("show"); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdClose() { events.add("close"); }
            @Override public void onRewardVerify() { events.add("reward"); }
        });
        screen.setMediaListener(new MediaListener() {
            @Override public void onVideoStart() { events.add("videoStart"); }
            @Override public void onVideoPlay() { }
            @Override public void onVideoPause() { events.add("videoPause"); }
            @Override public void onVideoCompletion() { events.add("videoEnd"); }
            @Override public void onVideoError(VivoAdError error) { events.add("videoError"); }
        });
        activity.setContentView(screen);
    }

    @After
    public void tearDown() {
        // Runs after every test so one test's screen does not stay live into the next.
        screen.onAdDestroy();
    }

    private void bindAndPlay(String extra) throws Exception {
        // The extra argument is spliced in raw, so callers pass a JSON object literal; the video
        // id is a file URI the player gets directly.
        AdModel ad = new AdModel(new JSONObject("{\"adId\":\"a\",\"title\":\"T\",\"videoInfo\":{\"videoId\":\"file:///ad.mp4\"},"
                + "\"extraInfo\":" + extra + "}"));
        screen.bindAd(ad, null, "src", 0, 0, false);
        // Binding must hand the video id to the VideoView unchanged before anything can play.
        assertEquals("file:///ad.mp4", shadowOf(player).getVideoURIString());
        // The duration is set before onPrepared fires, so the screen reads 30000 ms, and 30 s is
        // the total the skip share is measured against.
        shadowOf(player).setDuration(30000);
        // Calls the prepared listener that bindAd set on the VideoView, standing in for real media
        // preparation.
        shadowOf(player).getOnPreparedListener().onPrepared(new MediaPlayer());
    }

    /**
     * Seeking moves the shadow's reported position; idling one second of main-looper time lets the
     * screen's posted ticks run and read it.
     */
    private void playTo(int ms) {
        player.seekTo(ms);
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void playsCountsDownAndRewardsAfterTheRewardSeconds() throws Exception {
        // Ten reward seconds against a 30 s video, with the skip share set high at 90 percent.
        bindAndPlay("{\"rewardSeconds\":10,\"stuckCheckInterval\":100,\"skipPercent\":90}");
        assertTrue(events.contains("videoStart"));
        assertTrue(events.contains("show"));

        playTo(3000);
        // At 3000 ms with 10 reward seconds the countdown shows 10 − 3 = 7 between the screen's
        // fixed prefix and suffix text.
        assertEquals(StringDecryptor.decode(new byte[]{}, 224) + 7 + StringDecoderB.decode(new byte[]{}, 93), countdown.getText());
        assertTrue(!events.contains("reward"));

        // Reaching 10000 ms hits the reward point; at 11000 ms the count stays at one, so the
        // reward fires a single time per ad.
        playTo(10000);
        assertEquals(1, events.stream().filter("reward"::equals).count());
        playTo(11000);
        assertEquals(1, events.stream().filter("reward"::equals).count());
    }

    @Test
    public void rewardsOnCompletionAndOnClosePastTheSkipShareAsksFirst() throws Exception {
        // 25 reward seconds with a 50 percent skip share: at 16000 of 30000 ms playback is 53
        // percent through, past the share but before the reward.
        bindAndPlay("{\"rewardSeconds\":25,\"stuckCheckInterval\":100,\"skipPercent\":50}");
        playTo(16000);
        assertTrue(!events.contains("reward"));

        // past the skip share a close shows the dialog; its second button goes on watching
        screen.onCloseButton();
        // The dialog is shown through the main looper, so it is idled before reading
        // ShadowDialog's latest dialog.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's content view holds a single column as child 0, and its last child is the
        // button that resumes watching.
        ViewGroup column = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        column.getChildAt(column.getChildCount() - 1).performClick();
        assertTrue(!dialog.isShowing());

        // Completing the video counts as earning the reward, and the earlier close through the
        // dialog must not have granted one, so exactly one is recorded.
        shadowOf(player).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertTrue(events.contains("videoEnd"));
        assertEquals(1, events.stream().filter("reward"::equals).count());
    }

    @Test
    public void adWithoutAStuckCheckIntervalPlaysOnTheDefault() throws Exception {
        // Without stuckCheckInterval the screen falls back to its default, and must still count
        // down to 7 at 3 s and raise no video error.
        bindAndPlay("{\"rewardSeconds\":10}");
        playTo(3000);
        assertEquals(StringDecryptor.decode(new byte[]{}, 224) + 7 + StringDecoderB.decode(new byte[]{}, 93), countdown.getText());
        assertTrue(!events.contains("videoError"));
    }

    @Test
    public void mutingWorksInATemplateWithoutAMuteIcon() throws Exception {
        bindAndPlay("{\"rewardSeconds\":10}");
        screen.setMute(true);
        // The template holds only the video and countdown elements, so setMute must still update
        // the muted field without a mute icon to touch.
        assertTrue(screen.muted);
    }
}
