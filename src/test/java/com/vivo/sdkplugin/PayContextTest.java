/*
 * Drives AuthManager's account check through its stages on a Robolectric activity, answering the
 * service's verify command by hand instead of through a bound session. Every authenticate call
 * reports to one shared callback that appends to failures, so each assertion compares the whole
 * ordered list of outcomes, where 0 would stand for verifyOk. Between checks the main looper is
 * advanced two seconds so the next call is not dropped as a repeat. After the verify stage the
 * scenario hands the decision to the pay page, confirm and agreement dialogs, and each of them
 * adds its own failure code.
 */
package com.vivo.sdkplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.ads.crypto.StringDecryptor;

import com.vivo.sdkplugin.dialog.PayDialog;
import com.vivo.sdkplugin.model.MessageCache;
import com.vivo.sdkplugin.model.PushMessage;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.open.AuthenticCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PayContextTest {
    /**
     * Outcomes in arrival order; verifyOk records 0, so success and failure codes share one list
     * and one assertion covers a whole sequence.
     */
    private final List<Integer> failures = new ArrayList<>();
    private final AuthenticCallback callback = new AuthenticCallback() {
        @Override
        public void verifyOk() {
            failures.add(0);
        }

        @Override
        public void verifyFailed(int code) {
            failures.add(code);
        }
    };
    private Activity activity;

    // The check ignores a repeat within a second; the reset it queues is dropped when a test ends.
    private static void notAuthenticating() throws Exception {
        // Reflection reaches the private flag on the AuthManager singleton; renaming that field
        // makes setUp and tearDown throw NoSuchFieldException and fails every test here.
        java.lang.reflect.Field busy = AuthManager.class.getDeclaredField("authenticating");
        busy.setAccessible(true);
        busy.setBoolean(AuthManager.getInstance(), false);
    }

    @After
    public void tearDown() throws Exception {
        notAuthenticating();
    }

    @Before
    public void setUp() throws Exception {
        notAuthenticating();
        // no service session: the test answers the service's commands itself
        CommandClient.getInstance().onInvokerChanged(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cache has to be bound to this activity's context before login() registers into it.
        MessageCache.getInstance().init(activity);
    }

    private void login() {
        PushMessage login = new PushMessage();
        login.setOpenId("open-1");
        login.setAuthToken("token-1");
        // Registered under the activity's own package, so the check finds this login; the null
        // third argument means no group message.
        MessageCache.getInstance().register(activity.getPackageName(), login, null);
        // Without an access token authenticate stops at its first check with code 100, as the
        // first step of the test shows.
        AuthManager.getInstance().setAccessToken("session-1");
    }

    private static void answerVerify(String code) throws Exception {
        // 50202 is the command under which the verify answer arrives; the code string is put under
        // the key the decoder returns.
        CommandClient.getInstance().onReceiveServerCommand(50202,
                new JSONObject().put(StringDecryptor.decrypt2(new byte[]{}, 243), code).toString(), true);
        // Runs the callback that the command posts to the main looper, so the assertion that
        // follows sees the result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void stepsVerifyTheAccountThenThePayDialogsDecide() throws Exception {
        AuthManager.getInstance().setAccessToken(null);
        AuthManager.getInstance().authenticate(callback, activity, "app-1");
        // Token cleared, so the check fails at once with 100 and needs no service answer.
        assertEquals(List.of(100), failures);

        login();
        // Two virtual seconds pass, which is outside the one-second window in which a repeat is
        // ignored.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        AuthManager.getInstance().authenticate(callback, activity, "app-1");
        answerVerify("3");
        // The service's "3" reaches verifyFailed as the number 3.
        assertEquals(List.of(100, 3), failures);

        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        AuthManager.getInstance().authenticate(callback, activity, "app-1");
        answerVerify("0");
        // With "0" the account check passes and an activity is started instead; its extra under
        // the decoded key carries 1002.
        Intent jump = shadowOf(activity).getNextStartedActivity();
        assertNotNull(jump);
        assertEquals(String.valueOf(1002), jump.getStringExtra(
                app.ads.crypto.StringDecoderB.decode(new byte[]{}, 99)));

        // the pay page picks its dialog by a hidden type name: none matches and the check fails
        new PayDialog(activity, new HashMap<>()).onShow();
        assertEquals(List.of(100, 3, 107), failures);
        // Cleared so that the next assertions count only the codes from the dialog stages.
        failures.clear();

        // the confirm dialog asks the service for the order to pay; without one the check fails
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        AuthManager.getInstance().authenticate(callback, activity, "app-1");
        answerVerify("0");

        PayDialog.ConfirmPayDialog confirm = new PayDialog.ConfirmPayDialog(activity);
        confirm.show();
        // The right button asks the service for the order; the empty JSON reply under 50203
        // carries none, so the check reports 105.
        confirm.dialogView.getRightButton().performClick();
        CommandClient.getInstance().onReceiveServerCommand(50203, "{}", true);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(105), failures);

        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        AuthManager.getInstance().authenticate(callback, activity, "app-1");
        answerVerify("0");
        PayDialog.AgreementDialog agreement = new PayDialog.AgreementDialog(activity);
        agreement.show();
        // The left button reports 101, and the agreement dialog is still the latest dialog shown.
        agreement.dialogView.getLeftButton().performClick();
        assertEquals(List.of(105, 101), failures);
        assertEquals(agreement, ShadowDialog.getLatestDialog());
    }
}
