/*
 * Checks the complaint sheet built for an ad. It unwraps a ContextWrapper to its Activity, builds
 * rows from items read as title and link pairs, and a click on the complaint row closes the dialog
 * and queues the ad for reporting and click tracking.
 */
package ads.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContextWrapper;
import android.widget.TextView;

import model.AdData;
import report.ReportManager;
import tracking.ClickTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdFeedbackDialogTest {
    @Test
    public void complaintSheetListsReasonsAndReportsTheAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdData adData = new AdData();
        adData.adId = "ad9";
        // Passed a wrapper, not the activity, to check that the sheet finds the Activity inside
        // it.
        AdFeedbackDialog sheet = new AdFeedbackDialog(new ContextWrapper(activity), adData);
        assertSame(activity, sheet.activity);
        // Without reasons: the complaint row, a divider and the cancel row.
        assertEquals(3, sheet.container.getChildCount());

        // Read as pairs of title and link: ("Misleading", r1) and ("", r2).
        sheet.items = new String[]{"Misleading", "https://127.0.0.1/r1", "", "https://127.0.0.1/r2"};
        sheet.init();
        // One titled reason (the untitled one is skipped) with its divider, then the rest.
        assertEquals(5, sheet.container.getChildCount());
        // Reason rows come before the fixed rows.
        assertEquals("Misleading", ((TextView) sheet.container.getChildAt(0)).getText().toString());

        sheet.dialog.show();
        assertTrue(sheet.dialog.isShowing());
        // With one reason and its divider ahead of it, index 2 is the complaint row; performClick
        // returns true because the row has a click listener.
        assertTrue(sheet.container.getChildAt(2).performClick());
        assertFalse(sheet.dialog.isShowing());
        assertTrue(ReportManager.getInstance().pendingAdIds.contains("ad9"));
        assertSame(adData, ClickTracker.pendingClicks.get("ad9"));
    }
}
