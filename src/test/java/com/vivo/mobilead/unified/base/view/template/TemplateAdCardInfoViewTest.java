/*
 * Tests two ad templates on Robolectric. The first binds a text-only ad to an AdCardView, checks
 * the title and subtitle in its nested layouts, and clicks four views to confirm which callback
 * each one reaches and in what order. The second drives AdInfoView's builders directly: the app
 * line and its links, the detail popup one link opens, the score and size row, and a row whose
 * close button calls the bar's close listener. Each test records callbacks as strings in the
 * shared events list.
 */
package com.vivo.mobilead.unified.base.view.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;
import com.vivo.mobilead.unified.base.view.adinfo.AdInfoView;
import com.vivo.mobilead.unified.base.view.clickable.AdInterstitialActionView;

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
public class TemplateAdCardInfoViewTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The ad manager is initialised before the views are built.
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "test");
    }


    @Test
    public void textCardShowsTheAdAndSendsEachClickToItsCallback() throws Exception {
        AdModel ad = new AdModel(new JSONObject("{\"adId\":\"a\",\"subtitle\":\"Sub\",\"material\":{\"title\":\"Hello\"}}"));
        AdCardView card = new AdCardView(activity);
        card.setClickCallback(new AdClickCallback() {
            @Override public void onAdClick(View view, AdModel adModel, AdClickInfo clickInfo) { events.add("ad"); }
            @Override public void onButtonClick(View view, AdModel adModel, AdClickInfo clickInfo) { events.add("button"); }
            @Override public void onClose() { events.add("close"); }
        });
        // The ad's material title and its top-level subtitle are what the card is expected to
        // show.
        card.bindAd(ad, 1);
        activity.setContentView(card);

        // The card's first child is a RelativeLayout whose first child is a text column holding
        // title then subtitle; the casts fail if that structure changes.
        RelativeLayout content = (RelativeLayout) card.getChildAt(0);
        LinearLayout text = (LinearLayout) content.getChildAt(0);
        assertEquals("Hello", ((TextView) text.getChildAt(0)).getText().toString());
        assertEquals("Sub", ((TextView) text.getChildAt(1)).getText().toString());

        // Both the action view, found by type, and the text column reach onButtonClick; the card
        // itself reaches onAdClick, and the first child of the card's second child reaches
        // onClose, giving the recorded order.
        find(card, AdInterstitialActionView.class).performClick();
        text.performClick();
        card.performClick();
        ((ViewGroup) card.getChildAt(1)).getChildAt(0).performClick();
        assertEquals("[button, button, ad, close]", events.toString());
        // Runs anything the clicks posted to the main looper, so it does not spill into the next
        // test.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void infoBarBuildsTheAppLineAndItsLinksOpenTheDetailPopup() throws Exception {
        // The app info carries score 4.46 and size 2048, which the info row is checked against
        // further down.
        AdModel ad = new AdModel(new JSONObject("{\"adId\":\"a\",\"adText\":\"AD\",\"appInfo\":{\"name\":\"Game\",\"subtitle\":\"S\","
                + "\"score\":4.46,\"size\":2048,\"packageName\":\"com.example.none\"}}"));
        // An empty anonymous subclass is enough to create the bar; it gets the ad and its params
        // before any builder runs.
        AdInfoView bar = new AdInfoView(activity) { };
        bar.setAdData(ad, new AdParams("pos", "src", 0, 0));
        bar.setOnCloseClickListener(v -> events.add("close"));

        LinearLayout links = bar.createActionLinks(ad, false, "src", 200, 200, Color.WHITE, false);
        assertEquals("Game", ((TextView) links.getChildAt(0)).getText().toString());
        // name, divider, subtitle, divider, then the three links with dividers between
        assertEquals(9, links.getChildCount());
        // Child 4 is the first link, after the name, a divider, the subtitle and a second divider;
        // clicking it, then idling, shows the detail popup.
        links.getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull(popup);
        assertTrue(popup.isShowing());

        LinearLayout info = bar.createInfoLayout(ad.getAppInfo());
        // The score 4.46 is shown rounded to one decimal place, "4.5", in the second child of the
        // info row.
        assertEquals("4.5", ((TextView) info.getChildAt(1)).getText().toString());
        TextView size = (TextView) info.getChildAt(info.getChildCount() - 1);
        // The size 2048 appears in the row's last child; only the leading digit is asserted, not
        // the unit it is formatted in.
        assertTrue(size.getText().toString().startsWith("2"));

        // With the last flag set the row holds two children, and the second is the close button,
        // which calls the listener set on the bar.
        LinearLayout row = bar.createLayoutWithClose(ad, null, true);
        assertEquals(2, row.getChildCount());
        row.getChildAt(1).performClick();
        assertEquals("[close]", events.toString());
    }
}
