/*
 * Drives the floating menu from start to end on a HiddenNameActivity. Drawables, layouts, a style,
 * view ids and window services are registered under the names the menu code looks up, and policy
 * URLs are put into PolicyDialog's config. The main looper clock is then advanced by hand, so the
 * test can check when the ball and its popup appear and hide. Each menu item is clicked in turn
 * and its effect checked: an opened URL, the music toggle and its label, or the notice dialog.
 */
package com.galdavik.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ex.app.vivo.R;
import com.galdavik.HiddenNameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import ad.sdk2.AdSdkCore;
import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;
import app.core3.MmkvStorage;
import app.data.PolicyDialog;
import app.sdk.SdkConfig;
import com.app.task.PrivacyPolicyManager;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuManagerTest {

    /**
     * Key and value pairs loaded into PolicyDialog before the test and reset to null after it. The
     * two URL keys carry the suffix 0.
     */
    private static final String[][] CONFIG = {
            {StringDecryptor.decrypt2(new byte[]{}, 106), HiddenNameActivity.class.getName()},
            {StringDecryptor.decrypt2(new byte[]{}, 0x57), StringDecoderB.decode(new byte[]{}, 0x63)},
            {StringDecoderB.decode(new byte[]{}, 192), StringDecryptor.decrypt2(new byte[]{}, 136)},
            {SdkConfig.KEY_USER_AGREEMENT_URL + 0, "https://policy.test/agreement"},
            {SdkConfig.KEY_PRIVACY_POLICY_URL + 0, "https://policy.test/privacy"},
            {PrivacyPolicyManager.KEY_MORE_GAME_URL, "https://games.test/more"}};

    /**
     * Reads a private static field of FloatMenuManager, which holds the floating view and its
     * popup.
     */
    private static Object read(String name) throws Exception {
        Field f = FloatMenuManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * Moves the paused main looper forward by ms milliseconds and runs everything that falls due
     * in that time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Pairs ids[i] with names[i]; names must have at least as many entries as ids, or the loop
     * throws ArrayIndexOutOfBoundsException.
     */
    private static void mapIds(String type, int[] ids, String... names) {
        for (int i = 0; i < ids.length; i++) {
            HiddenNameActivity.resource(type, names[i], ids[i]);
        }
    }

    /**
     * Clearing every key stops the URLs and class name from leaking into other tests that share
     * the PolicyDialog singleton.
     */
    @After
    public void tearDown() {
        for (String[] entry : CONFIG) {
            PolicyDialog.getInstance().putConfig(entry[0], null);
        }
    }

    @Test
    public void floatingButtonOpensItsMenuAndEachItemActs() throws Exception {
        HiddenNameActivity.clear();
        // Two different hidden names both resolve to the window manager, so whichever one the menu
        // code asks for works.
        HiddenNameActivity.service(StringDecoderB.decode(new byte[]{}, 171), Context.WINDOW_SERVICE);
        HiddenNameActivity.service(StringDecoderB.decode(new byte[]{}, 0xC8), Context.WINDOW_SERVICE);
        // Two hidden drawable names point at the same float_ball drawable.
        mapIds("drawable", new int[]{R.drawable.float_ball, R.drawable.float_ball, R.drawable.float_menu_bg,
                        R.drawable.float_music_off, R.drawable.float_music_on},
                StringDecoderB.decode(new byte[]{}, 101), StringDecoderB.decode(new byte[]{}, 220),
                StringDecryptor.decrypt2(new byte[]{}, 82), StringDecoderB.decode(new byte[]{}, 63),
                StringDecryptor.decrypt2(new byte[]{}, 135));
        mapIds("layout", new int[]{R.layout.float_menu, R.layout.notice_dialog},
                StringDecryptor.decrypt2(new byte[]{}, 72), StringDecoderB.decode(new byte[]{}, 82));
        HiddenNameActivity.resource("style", StringDecryptor.decrypt2(new byte[]{}, 192), R.style.NoticeDialogStyle);
        mapIds("id", new int[]{R.id.float_btn_agreement, R.id.float_btn_email, R.id.float_btn_more_game,
                        R.id.float_btn_privacy, R.id.float_btn_music, R.id.float_img_music, R.id.float_btn_notice,
                        R.id.float_img_notice, R.id.float_img_agreement, R.id.float_img_email, R.id.float_img_more_game,
                        R.id.float_img_privacy, R.id.float_txt_agreement, R.id.float_txt_email, R.id.float_txt_more_game,
                        R.id.float_txt_privacy, R.id.float_txt_music, R.id.float_txt_notice, R.id.tv_notice_content},
                StringDecryptor.decrypt2(new byte[]{}, 109), StringDecoderB.decode(new byte[]{}, 40),
                StringDecoderB.decode(new byte[]{}, 88), StringDecryptor.decrypt2(new byte[]{}, 75),
                StringDecoderB.decode(new byte[]{}, 167), StringDecryptor.decrypt2(new byte[]{}, 92),
                StringDecryptor.decrypt2(new byte[]{}, 13), StringDecoderB.decode(new byte[]{}, 254),
                StringDecryptor.decrypt2(new byte[]{}, 156), StringDecoderB.decode(new byte[]{}, 139),
                StringDecoderB.decode(new byte[]{}, 235), StringDecoderB.decode(new byte[]{}, 24),
                StringDecryptor.decrypt2(new byte[]{}, 187), StringDecryptor.decrypt2(new byte[]{}, 107),
                StringDecryptor.decrypt2(new byte[]{}, 118), StringDecoderB.decode(new byte[]{}, 230),
                StringDecoderB.decode(new byte[]{}, 158), StringDecryptor.decrypt2(new byte[]{}, 123),
                StringDecoderB.decode(new byte[]{}, 93));
        // The config must be in place before the activity is built and the SDK is initialised with
        // it.
        for (String[] entry : CONFIG) {
            PolicyDialog.getInstance().putConfig(entry[0], entry[1]);
        }
        HiddenNameActivity game = Robolectric.buildActivity(HiddenNameActivity.class).setup().get();
        AdSdkCore.getInstance().init(game);

        // Nothing appears synchronously. The ball and popup are read only after 5000 ms and then
        // another 100 ms of looper time.
        FloatMenuManager.showFloat();
        idle(5000);
        idle(100);
        FloatWindowView ball = (FloatWindowView) read("mFloatView");
        assertNotNull(ball);
        assertTrue(ball.isAttachedToWindow());
        PopupWindow menu = (PopupWindow) read("mUnionPopWindow");
        View content = menu.getContentView();
        // These visibilities are read before any click. Later, performClick still fires on the
        // GONE more-game button, because View.performClick ignores visibility.
        assertEquals(View.GONE, content.findViewById(R.id.float_btn_more_game).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.float_btn_music).getVisibility());
        assertEquals(View.VISIBLE, content.findViewById(R.id.float_btn_notice).getVisibility());
        // After a further 1600 ms the popup is not showing, so the menu starts closed.
        idle(1600);
        assertFalse(menu.isShowing());

        // Tapping the ball is what opens the popup.
        ball.performClick();
        assertTrue(menu.isShowing());
        // The popup closes only after the looper runs for 10 ms.
        content.findViewById(R.id.float_btn_agreement).performClick();
        idle(10);
        assertFalse(menu.isShowing());
        // getNextStartedActivity removes the intent it returns, so each later assertion sees the
        // next started activity.
        assertEquals("https://policy.test/agreement", shadowOf(game).getNextStartedActivity().getDataString());
        content.findViewById(R.id.float_btn_privacy).performClick();
        assertEquals("https://policy.test/privacy", shadowOf(game).getNextStartedActivity().getDataString());
        content.findViewById(R.id.float_btn_more_game).performClick();
        assertEquals("https://games.test/more", shadowOf(game).getNextStartedActivity().getDataString());

        // The label is read from the same content view before and after each toggle.
        TextView musicText = content.findViewById(R.id.float_txt_music);
        // The first click pauses the player, the second resumes it, and each switches the label to
        // a different decoded text.
        content.findViewById(R.id.float_btn_music).performClick();
        idle(10);
        assertTrue(MusicPlayer.getInstance(game).isPaused());
        assertEquals(StringDecryptor.decrypt2(new byte[]{}, 193), musicText.getText().toString());
        content.findViewById(R.id.float_btn_music).performClick();
        idle(10);
        assertFalse(MusicPlayer.getInstance(game).isPaused());
        assertEquals(StringDecryptor.decrypt2(new byte[]{}, 61), musicText.getText().toString());
        // The final "on" state is stored under the same key that BackgroundMusicUtils uses.
        assertTrue(MmkvStorage.getBoolean(StringDecryptor.decrypt2(new byte[]{}, 0xF4), false));

        content.findViewById(R.id.float_btn_notice).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // Tapping the notice text dismisses the dialog.
        notice.findViewById(R.id.tv_notice_content).performClick();
        assertFalse(notice.isShowing());
    }
}
