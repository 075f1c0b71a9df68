/*
 * Registers the tip dialog's style, layout, view ids and window service under their hidden names.
 * It then checks that TipHelper.showTip2 fills the title and message, sizes the window to 80% of
 * the screen width, and closes on confirm.
 */
package com.galdavik.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ex.app.vivo.R;
import com.galdavik.HiddenNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ads.crypto.StringDecryptor;

@RunWith(RobolectricTestRunner.class)
public class TipHelperTest {

    @Test
    public void showsTitleAndMessageUntilConfirmed() {
        HiddenNameActivity.clear();
        HiddenNameActivity.resource("style", StringDecryptor.decrypt2(new byte[]{}, 26), R.style.TipDialogStyle);
        HiddenNameActivity.resource("layout", StringDecryptor.decrypt2(new byte[]{}, 131), R.layout.tip_dialog);
        HiddenNameActivity.resource("id", StringDecryptor.decrypt2(new byte[]{}, 113), R.id.tv_tip_title);
        HiddenNameActivity.resource("id", StringDecryptor.decrypt2(new byte[]{}, 192), R.id.tv_tip_content);
        HiddenNameActivity.resource("id", StringDecryptor.decrypt2(new byte[]{}, 109), R.id.tv_tip_confirm);
        // The hidden window service name must resolve, or the dialog cannot read the window it
        // sizes itself from.
        HiddenNameActivity.service(StringDecryptor.decrypt2(new byte[]{}, 88), Context.WINDOW_SERVICE);
        HiddenNameActivity activity = Robolectric.buildActivity(HiddenNameActivity.class).setup().get();

        // The title and message strings are passed straight through to the two text views.
        new TipHelper(activity).showTip2("Mail", "service@game.test");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TipDialog);
        assertEquals("Mail", ((TextView) dialog.findViewById(R.id.tv_tip_title)).getText().toString());
        assertEquals("service@game.test", ((TextView) dialog.findViewById(R.id.tv_tip_content)).getText().toString());
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The width is the screen width times 0.8, cast to int; for example, 1080 pixels gives 864
        // and 321 gives 256.
        assertEquals((int) (width * 0.8), dialog.getWindow().getAttributes().width);

        // The confirm view is the only control the test uses to close the dialog.
        dialog.findViewById(R.id.tv_tip_confirm).performClick();
        assertFalse(dialog.isShowing());
    }
}
