/*
 * Drives the agreement prompt screen under Robolectric and checks what each control does. It
 * covers the agreement text and its policy links, the agree button, the confirm dialog's close,
 * refuse and agree buttons, the state that skips confirmation, and the age badge with the age
 * dialog shown after accepting. Every test starts with a fresh AgreementManager in the rejected
 * state, whose listener records "accept" or "reject" into told. Every test ends by nulling each
 * config key in KEYS in PolicyDialog, so no value leaks into the next test. Tests put their config
 * before calling open().
 */
package com.ralmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ex.app.vivo.R;
import com.libExtention.AgreementManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.sdk2.AdSdkCore;
import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;
import app.data.PolicyDialog;
import app.sdk.SdkConfig;

@RunWith(RobolectricTestRunner.class)
public class AgreementPromptActivityTest {

    /**
     * Every config key any test may set, so that tearDown can clear each one; the last key comes
     * from the same decoder call the age test uses, so both name one key.
     */
    private static final String[] KEYS = {SdkConfig.KEY_AGREEMENT_STATE, SdkConfig.KEY_USER_AGREEMENT_URL + 0,
            PolicyDialog.KEY_FLAG_TYPE, PolicyDialog.KEY_LINK_URL + 2, PolicyDialog.KEY_ACCOUNT_ID,
            StringDecryptor.decrypt2(new byte[]{}, 112)};

    /**
     * Listener callbacks in call order; JUnit builds a new instance per test, so the list starts
     * empty each time.
     */
    private final List<String> told = new ArrayList<>();

    @Before
    public void setUp() {
        AdSdkCore.getInstance().init(RuntimeEnvironment.getApplication());
        // a process singleton: let it keep this test's application
        ReflectionHelpers.setStaticField(AgreementManager.class, "instance", null);
        AgreementManager manager = AgreementManager.getInstance(RuntimeEnvironment.getApplication());
        // reject() runs before the listener is set, so this reset adds no "reject" entry to told.
        manager.reject();
        manager.listener = new AgreementManager.AgreementListener() {
            @Override
            public void onAccept() {
                told.add("accept");
            }

            @Override
            public void onReject() {
                told.add("reject");
            }
        };
    }

    @After
    public void tearDown() {
        // Putting null for a key clears it; keys a test never set are nulled as well.
        for (String key : KEYS) {
            PolicyDialog.getInstance().putConfig(key, null);
        }
    }

    private AgreementPromptActivity open() {
        // setup() takes the activity through create, start, resume and visible, so its layout
        // exists when findViewById is called.
        return Robolectric.buildActivity(AgreementPromptActivity.class).setup().get();
    }

    private boolean accepted() {
        // what the prompt stored through the agreement manager
        return RuntimeEnvironment.getApplication().getSharedPreferences("agreement", Context.MODE_PRIVATE)
                .getBoolean("accepted", false);
    }

    @Test
    public void opensWithAgreementTextWhoseLinksOpenThePolicyPages() {
        PolicyDialog.getInstance().putConfig(SdkConfig.KEY_USER_AGREEMENT_URL + 0, "https://policy.test/agreement");
        AgreementPromptActivity activity = open();
        TextView content = activity.findViewById(R.id.agreement_content);
        assertEquals(activity.getString(R.string.agreement_content), content.getText().toString());
        Spanned text = (Spanned) content.getText();
        // Characters 7 to 13 of the text must hold exactly one clickable link, and the second link
        // must start at 14; these offsets follow the string resource and move if its wording
        // changes.
        ClickableSpan[] agreement = text.getSpans(7, 13, ClickableSpan.class);
        assertEquals(1, agreement.length);
        assertEquals(14, text.getSpanStart(text.getSpans(14, 20, ClickableSpan.class)[0]));
        // With no config set, the camera-data line is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.agreement_camera_data).getVisibility());

        // Calling onClick directly skips touch handling; the started VIEW intent is read back from
        // the shadow's queue of started activities.
        agreement[0].onClick(content);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://policy.test/agreement", started.getDataString());
    }

    @Test
    public void agreeAcceptsTellsTheListenerAndCloses() {
        AgreementPromptActivity activity = open();
        activity.findViewById(R.id.agreement_positive).performClick();
        // accepted() reads the stored preference, so persistence is checked apart from the
        // listener entry below.
        assertTrue(accepted());
        assertEquals("[accept]", told.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeOpensTheConfirmDialogWhoseButtonsRejectOrReturn() {
        AgreementPromptActivity activity = open();
        View root = activity.findViewById(R.id.agreement_root);
        activity.findViewById(R.id.agreement_close).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the confirm dialog shows, the prompt's root is INVISIBLE, not GONE, and it returns
        // to VISIBLE when the dialog closes.
        assertEquals(View.INVISIBLE, root.getVisibility());
        TextView message = dialog.findViewById(R.id.agreement_cancel_message);
        assertEquals(activity.getString(R.string.agreement_cancel_content), message.getText().toString());

        // The dialog's close button only returns to the prompt; told stays empty, which the single
        // "reject" entry checked below confirms.
        dialog.findViewById(R.id.agreement_cancel_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, root.getVisibility());

        activity.findViewById(R.id.agreement_close).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // A second close builds a new dialog instead of reshowing the first one.
        assertNotSame(dialog, second);
        second.findViewById(R.id.agreement_cancel_refuse).performClick();
        assertFalse(second.isShowing());
        // Refusing leaves the preference false and records one reject.
        assertFalse(accepted());
        assertEquals("[reject]", told.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmDialogAgreeAccepts() {
        AgreementPromptActivity activity = open();
        // The decline button opens the confirm dialog, and its agree button must store the
        // acceptance and call onAccept exactly as the main agree button does.
        activity.findViewById(R.id.agreement_negative).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.agreement_cancel_agree).performClick();
        assertTrue(accepted());
        assertEquals("[accept]", told.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stateWithoutConfirmRejectsAtOnceAndHidesDecline() {
        // With state "1", the decline button is GONE and close rejects at once and finishes the
        // screen.
        PolicyDialog.getInstance().putConfig(SdkConfig.KEY_AGREEMENT_STATE, "1");
        AgreementPromptActivity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.agreement_negative).getVisibility());
        activity.findViewById(R.id.agreement_close).performClick();
        assertEquals("[reject]", told.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ageBadgeOpensItsLinkAndAcceptShowsTheAgeDialogOverTheGame() {
        PolicyDialog.getInstance().putConfig(PolicyDialog.KEY_FLAG_TYPE, "2");
        // The badge's link is stored under KEY_LINK_URL with the flag type appended, so type "2"
        // reads the key ending in 2.
        PolicyDialog.getInstance().putConfig(PolicyDialog.KEY_LINK_URL + 2, "https://policy.test/age");
        PolicyDialog.getInstance().putConfig(StringDecryptor.decrypt2(new byte[]{}, 112), StringDecoderB.decode(new byte[]{}, 213));
        // A plain activity is set up before the prompt; the age dialog is later expected to be
        // built on it, not on the prompt.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AgreementPromptActivity activity = open();

        View badge = activity.findViewById(R.id.agreement_age_tips);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        assertEquals("https://policy.test/age", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.agreement_positive).performClick();
        // The main clock is advanced 1500 ms so a delayed show of the age dialog has run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Dialog age = ShadowDialog.getLatestDialog();
        assertTrue(age.isShowing());
        // The dialog's context wraps an activity, so its base context is compared with the
        // activity set up above.
        assertEquals(game, ((ContextWrapper) age.getContext()).getBaseContext());
        View confirm = age.findViewById(R.id.agreement_age_confirm);
        assertNotNull(confirm);
        confirm.performClick();
        assertFalse(age.isShowing());
    }
}
