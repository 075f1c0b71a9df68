/*
 * Checks the feedback badge built by FeedbackView.Params. A click opens a FeedbackDialog that
 * lists the ad's feedback items, and an item with children opens a page of them. Choosing a leaf
 * calls back with its id, closes the dialog and logs a feedback event. When the ad marks feedback
 * hidden, the badge ignores clicks. ad() builds every model from one JSON template, and badge()
 * records the callback's two arguments in fields.
 */
package com.vivo.ad.feedback;

import static com.vivo.ad.AdViewsTestSupport.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.FeedbackItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackViewTest {
    private Activity activity;
    private String selectedId;
    private boolean selectedFeedbacked;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLog.reset();
    }

    private AdModel ad(String extra) throws Exception {
        // extra is spliced in before feedbackItems, so a non-empty value must end with a comma, as
        // in hiddenFeedbackGivesAPlainBadge.
        return new AdModel(new JSONObject("{adId:'a1', positionId:'p1', title:'T'," + extra
                + " feedbackItems:[{id:'f1', title:'Not interested'},"
                + "{id:'f2', title:'Reason', children:[{id:'f3', title:'Sub'}]}]}"));
    }

    private FeedbackView badge(AdModel adModel) {
        return new FeedbackView.Params(activity, adModel, "pos")
                .setListener(new FeedbackDialog.FeedbackCallback() {
                    @Override
                    public void onSelected(String id, boolean feedbacked) {
                        selectedId = id;
                        selectedFeedbacked = feedbacked;
                    }
                }).buildView();
    }

    /**
     * Depth-first search of a view tree for its first ListView; returns null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void choosingAReasonReportsItAndCallsBack() throws Exception {
        AdModel adModel = ad("");
        FeedbackView view = badge(adModel);
        // The badge's clickable part is its first child; performClick returns true only when a
        // click listener is set.
        assertTrue(view.getChildAt(0).performClick());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FeedbackDialog);
        assertTrue(dialog.isShowing());
        ListView list = findList(dialog.getWindow().getDecorView());
        // Two top-level items, f1 and f2; f3 is nested under f2 and is not listed yet.
        assertEquals(2, list.getAdapter().getCount());

        // A reason with sub-reasons opens their page.
        list.performItemClick(null, 1, 1);
        // The same ListView now holds only f2's child.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("f3", ((FeedbackItem) list.getAdapter().getItem(0)).getId());

        list.performItemClick(null, 0, 0);
        // The main looper is idled so that anything the click posts runs before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals("f3", selectedId);
        assertTrue(selectedFeedbacked);
        assertFalse(dialog.isShowing());
        List<JSONObject> records = reports();
        // Only the last report is checked; its params hold the chosen id, f3, and then "pos", the
        // string passed to Params.
        JSONObject last = records.get(records.size() - 1);
        assertEquals("feedback", last.getString("event"));
        assertEquals("f3", last.getJSONArray("params").getString(0));
        assertEquals("pos", last.getJSONArray("params").getString(1));
    }

    @Test
    public void hiddenFeedbackGivesAPlainBadge() throws Exception {
        FeedbackView view = badge(ad("extraInfo:{feedbackHidden:true},"));
        // With feedbackHidden true, the badge's first child has no click listener, so performClick
        // returns false and no dialog is ever created.
        assertFalse(view.getChildAt(0).performClick());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
