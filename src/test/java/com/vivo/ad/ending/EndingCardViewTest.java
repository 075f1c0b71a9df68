/*
 * Tests two ending cards under Robolectric. For EndingCardView it checks the setters, the exposure
 * report, click forwarding with touch coordinates, and the landscape five-element row whose
 * permissions entry opens a dialog. For EndingCardView2 it checks the setters and the icon click.
 * setUp gives each test a resumed plain activity, an AdModel with app info, and an empty log, and
 * reports() reads the ad events back from that log. The shared listener keeps the last clicked
 * view and click info in fields the assertions read.
 */
package com.vivo.ad.ending;

import static com.vivo.ad.AdViewsTestSupport.findText;
import static com.vivo.ad.AdViewsTestSupport.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.ads.crypto.StringDecoderB;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.JumpClickAdView;
import com.vivo.mobilead.util.AdUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EndingCardViewTest {
    private Activity activity;
    private AdModel adModel;
    private View clickedView;
    private AdClickInfo clickInfo;

    private final AdWidgetClickListener listener = new AdWidgetClickListener() {
        @Override
        public void onAdWidgetClick(View view, AdClickInfo info) {
            clickedView = view;
            clickInfo = info;
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adModel = new AdModel(new JSONObject("{adId:'a1', positionId:'p1', title:'Game',"
                + " appInfo:{name:'Game', packageName:'com.example.game', developer:'Dev Co', versionCode:7}}"));
        // The log is cleared after the activity and model are built, so reports() sees only what
        // the test itself triggers.
        ShadowLog.reset();
    }

    @Test
    public void cardBindsAnAdAndReportsItsClick() throws Exception {
        EndingCardView card = new EndingCardView(activity);
        card.setTitle("Game");
        card.setDesc("A fine game");
        card.setScore(4.5f);
        // The button must show whatever AdUtils.getButtonText gives for this model, so the check
        // holds whatever the label's wording is.
        card.setBtnText(adModel);
        assertNotNull(findText(card, "Game"));
        assertEquals("A fine game", EndingCardView.getDescView(card).getText().toString());
        // The 4.5f score must appear as the text "4.5" somewhere in the card's tree.
        assertNotNull(findText(card, "4.5"));
        assertEquals(AdUtils.getButtonText(activity, adModel), card.getAdInstallView().getText().toString());
        // Portrait: no five-element row.
        assertNull(card.getEndingCardFiveElementView());

        card.bindAdInfo(adModel, "label");
        List<JSONObject> records = reports();
        JSONObject exposure = records.get(0);
        assertEquals("exposure", exposure.getString("event"));
        // The first report must be the exposure; its first param is the ordinal of BOTTOM_CARD, so
        // reordering that enum changes the expected number.
        assertEquals(BackgroundUtils.Style.BOTTOM_CARD.ordinal(), exposure.getJSONArray("params").getInt(0));

        card.setAdClickListener(adModel, listener);
        long now = SystemClock.uptimeMillis();
        // The ACTION_UP event goes in first; performClick must then pass the card itself and the
        // touch point 30, 40 to the listener.
        card.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 30, 40, 0));
        assertTrue(card.performClick());
        assertSame(card, clickedView);
        assertEquals(30, clickInfo.x);
        assertEquals(40, clickInfo.y);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeCardShowsFiveElementsAndOpensTheirDetails() throws Exception {
        EndingCardView card = new EndingCardView(activity);
        card.bindFiveElements(adModel, "src");
        EndingCardFiveElementView row = card.getEndingCardFiveElementView();
        assertEquals(View.VISIBLE, row.getVisibility());
        assertNotNull(findText(row, "Game"));
        assertNotNull(findText(row, "Dev Co"));

        TextView permissions = findText(row, StringDecoderB.decode(new byte[]{}, 216));
        // Clicking the permissions entry must return true, show a dialog and log one event named
        // after the "src" string given to bindFiveElements.
        assertTrue(permissions.performClick());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("src", reports().get(0).getString("event"));
    }

    @Test
    public void secondCardBindsAndForwardsIconClicks() throws Exception {
        EndingCardView2 card = new EndingCardView2(activity);
        card.setTitle("Game");
        card.setDesc("Desc");
        card.setLlScoreState(false);
        card.setIconClick(listener);
        assertEquals("Game", card.getTvTitle().getText().toString());
        assertEquals("Desc", card.getDescView().getText().toString());

        // The icon is expected as the card's first child, and the listener must receive that icon,
        // not the card, as the clicked view.
        JumpClickAdView icon = (JumpClickAdView) card.getChildAt(0);
        assertTrue(icon.performClick());
        assertSame(icon, clickedView);
    }
}
