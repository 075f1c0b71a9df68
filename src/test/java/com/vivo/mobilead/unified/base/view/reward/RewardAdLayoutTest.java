/*
 * Tests the reward ad layout's close countdown, mute button and retain dialog under Robolectric.
 * layout() binds an ad parsed from JSON to the shared listener and then adds the close button. The
 * listener appends each callback's name to events and keeps the last retain click and its type.
 * Every call in a test appends to the same list, so the checks read its last entry or search its
 * contents.
 */
package com.vivo.mobilead.unified.base.view.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.ui.widget.MuteView;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.RewardClickExpandListener;
import com.vivo.mobilead.unified.base.view.dialog.button.InteractButton;

import static com.vivo.mobilead.unified.base.view.UnifiedViewFinder.find;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardAdLayoutTest {
    private final List<String> events = new ArrayList<>();
    private AdClickInfo lastClick;
    private int lastType;
    private Activity activity;

    /**
     * Each callback logs one short name, and onRetainClick also keeps its info and type for the
     * dialog test.
     */
    private final RewardClickExpandListener listener = new RewardClickExpandListener() {
        @Override public void onCloseClick() { events.add("close"); }
        @Override public void onMuteClick() { events.add("mute"); }
        @Override public void onDialogShow() { events.add("show"); }
        @Override public void onDialogDismiss() { events.add("dismiss"); }
        @Override public void onRetainContinue() { events.add("continue"); }
        @Override public void onRetainExit() { events.add("exit"); }
        @Override public void onRetainClick(AdClickInfo clickInfo, int type) { events.add("click"); lastClick = clickInfo; lastType = type; }
        @Override public void onRetainExpandClick(AdClickInfo clickInfo, int type) { events.add("expand"); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "test");
    }

    private RewardAdLayout layout(String json, boolean altScene) throws Exception {
        RewardAdLayout layout = new RewardAdLayout(activity);
        // The final flag chooses the alternate scene, which changes what the close pill shows for
        // the same progress.
        layout.bindAdWithOptions(new AdModel(new JSONObject(json)), null, listener, false, altScene);
        layout.addCloseButton(activity);
        return layout;
    }


    /**
     * The pill's children are read by position; the tests use index 0 as the countdown text and
     * index 2 as the close control.
     */
    private static TextView textAt(ViewGroup group, int index) {
        return (TextView) group.getChildAt(index);
    }

    @Test
    public void closePillCountsDownThenShowsOnlyTheCloseButton() throws Exception {
        RewardAdLayout layout = layout("{\"adId\":\"a\"}", true);
        layout.setCloseProgress(30, 12);
        CloseCountdownView pill = find(layout, CloseCountdownView.class);
        assertEquals(View.VISIBLE, pill.getVisibility());
        assertEquals("18", textAt(pill, 0).getText().toString());
        assertTrue(layout.isCloseVisible());

        RewardAdLayout plain = layout("{\"adId\":\"a\"}", false);
        plain.setCloseProgress(10, 12);
        CloseCountdownView pill2 = find(plain, CloseCountdownView.class);
        assertEquals(View.GONE, textAt(pill2, 0).getVisibility());
        assertEquals(View.VISIBLE, textAt(pill2, 2).getVisibility());

        textAt(pill2, 2).performClick();
        assertEquals("close", events.get(events.size() - 1));
    }

    @Test
    public void muteButtonTogglesAndTellsTheListener() throws Exception {
        RewardAdLayout layout = layout("{\"adId\":\"a\"}", false);
        layout.addMuteButton(activity, 0);
        MuteView mute = find(layout, MuteView.class);
        assertNotNull(mute);
        // Two clicks each report to the listener, so mute appears twice in the log.
        mute.performClick();
        mute.performClick();
        assertEquals(2, events.stream().filter("mute"::equals).count());
    }

    @Test
    public void retainDialogActionsReachTheirListeners() throws Exception {
        String ad = "{\"adId\":\"a\",\"retainConfig\":{\"scene\":1,\"style\":1,\"mode\":0},\"title\":\"Game\"}";
        RewardAdLayout layout = layout(ad, false);
        layout.setRewardCountSecond(5);

        // Idling after showDialog lets the dialog be built and shown. Its InteractButton shows the
        // ad title, and clicking it arrives as a retain click of type 503.
        layout.showDialog();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        InteractButton adRow = find(root, InteractButton.class);
        assertEquals("Game", adRow.getText().toString());
        adRow.performClick();
        assertEquals("click", events.get(events.size() - 1));
        assertEquals(503, lastType);

        // A second dialog is shown; the last child of its first column acts as the exit action. By
        // this point both show and dismiss have been heard.
        layout.showDialog();
        ShadowLooper.idleMainLooper();
        ViewGroup root2 = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup column = (ViewGroup) root2.getChildAt(0);
        column.getChildAt(column.getChildCount() - 1).performClick();
        assertEquals("exit", events.get(events.size() - 1));
        assertTrue(events.contains("show"));
        assertTrue(events.contains("dismiss"));
    }
}
