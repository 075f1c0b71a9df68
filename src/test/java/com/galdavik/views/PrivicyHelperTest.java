/*
 * Checks that PrivicyHelper shows the privacy dialog once per app version. On first check it shows
 * a dialog whose text makes the agreement phrase clickable. A later check on the same version
 * shows nothing and confirms at once. Raising the version code brings the dialog back, and its
 * exit button calls only the cancel listener.
 */
package com.galdavik.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ex.app.vivo.R;
import com.galdavik.HiddenNameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
public class PrivicyHelperTest {

    /**
     * A fresh activity is built in setUp for each test, after the hidden names are registered.
     */
    private HiddenNameActivity activity;
    /**
     * Counters incremented by the listeners that helper() attaches.
     */
    private int confirmed;
    private int cancelled;

    @Before
    public void setUp() {
        // The registry is static, so it is cleared first to drop entries left by other tests.
        HiddenNameActivity.clear();
        HiddenNameActivity.resource("style", StringDecoderB.decode(new byte[]{}, 84), R.style.PrivacyDialogStyle);
        HiddenNameActivity.resource("layout", StringDecryptor.decrypt2(new byte[]{}, 207), R.layout.privacy_dialog);
        HiddenNameActivity.resource("id", StringDecoderB.decode(new byte[]{}, 231), R.id.tv_privacy_tips);
        HiddenNameActivity.resource("id", StringDecoderB.decode(new byte[]{}, 186), R.id.btn_exit);
        HiddenNameActivity.resource("id", StringDecryptor.decrypt2(new byte[]{}, 91), R.id.btn_enter);
        HiddenNameActivity.resource("string", StringDecryptor.decrypt2(new byte[]{}, 79), R.string.privacy_tips);
        HiddenNameActivity.resource("string", StringDecoderB.decode(new byte[]{}, 134), R.string.privacy_tips_key1);
        HiddenNameActivity.resource("string", StringDecoderB.decode(new byte[]{}, 7), R.string.privacy_tips_key2);
        // Two hidden colour names both map to colorBlue.
        HiddenNameActivity.resource("color", StringDecryptor.decrypt2(new byte[]{}, 87), R.color.colorBlue);
        HiddenNameActivity.resource("color", StringDecryptor.decrypt2(new byte[]{}, 61), R.color.colorBlue);
        HiddenNameActivity.service(StringDecryptor.decrypt2(new byte[]{}, 15), Context.WINDOW_SERVICE);
        activity = Robolectric.buildActivity(HiddenNameActivity.class).setup().get();
    }

    /**
     * Each call makes a new helper wired to the same counters, so a count shows what every check
     * has done so far.
     */
    private PrivicyHelper helper() {
        return new PrivicyHelper(activity).setConfirmClickListener(new PrivicyHelper.OnSweetClickListener() {
            @Override
            public void onClick() {
                confirmed++;
            }
        }).setCancelClickListener(new PrivicyHelper.OnSweetClickListener() {
            @Override
            public void onClick() {
                cancelled++;
            }
        });
    }

    @Test
    public void shownOncePerAppVersion() {
        helper().check();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_privacy_tips);
        Spanned text = (Spanned) content.getText();
        String agreement = activity.getString(R.string.privacy_tips_key1);
        int start = text.toString().indexOf(agreement);
        // getSpans over the first character of the agreement phrase returns a span covering it,
        // and that span must start exactly where the phrase starts.
        assertEquals(start, text.getSpanStart(text.getSpans(start, start + 1, ClickableSpan.class)[0]));
        assertEquals(0, confirmed);

        // Enter calls the confirm listener once and closes the dialog.
        dialog.findViewById(R.id.btn_enter).performClick();
        assertEquals(1, confirmed);
        assertFalse(dialog.isShowing());

        // After reset, getLatestDialog returns null unless a new dialog is created.
        ShadowDialog.reset();
        // The same version was already accepted, so no dialog appears and confirm runs at once,
        // taking the count from 1 to 2.
        helper().check();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, confirmed);

        // Setting the stored version code to 2 makes the next check treat the app as not yet
        // accepted.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).setLongVersionCode(2);
        helper().check();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        // The dialog is showing again and confirm has not run.
        assertEquals(2, confirmed);

        // Exit calls only the cancel listener: cancelled becomes 1 and confirmed stays at 2.
        again.findViewById(R.id.btn_exit).performClick();
        assertFalse(again.isShowing());
        assertEquals(1, cancelled);
        assertEquals(2, confirmed);
    }
}
