/*
 * Checks the anti-addiction path of SdkPluginManager and the process-kill notice. A server reply
 * is built as JSON, parsed by OrderParser into an OrderInfo, and passed to onConfigLoaded, whose
 * status decides whether a countdown timer is created. Robolectric's ShadowLooper advances virtual
 * time, so fifteen minutes pass at once, and ShadowProcess records whether the process was killed.
 * The second test shows that the only button of ErrorNoticeDialog's kill dialog ends the process.
 */
package com.vivo.sdkplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.sdkplugin.dialog.ErrorNoticeDialog;
import com.vivo.sdkplugin.model.OrderInfo;
import com.vivo.sdkplugin.parser.OrderParser;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SdkPluginManagerTest {

    /**
     * Builds the reply the parser reads: the data object sits under one outer key, and status,
     * minutes left, refresh interval, token and a type string sit under field names returned by
     * the decoders. For serverSays(1, 15, 5) the parsed info has status 1 and token "order-9".
     */
    private static OrderInfo serverSays(int status, int minutesLeft, int refreshMinutes) throws Exception {
        JSONObject data = new JSONObject()
                .put(StringDecryptor.decrypt2(new byte[]{}, 105), status)
                .put(StringDecryptor.decrypt2(new byte[]{}, 217), minutesLeft)
                .put(StringDecoderB.decode(new byte[]{}, 176), refreshMinutes)
                .put(StringDecryptor.decrypt2(new byte[]{}, 173), "order-9")
                .put(StringDecryptor.decrypt2(new byte[]{}, 72), "realname");
        return (OrderInfo) new OrderParser().parseData(new JSONObject().put(StringDecoderB.decode(new byte[]{}, 103), data));
    }

    @Test
    public void antiAddictionTimerEndsThePlayWhenTimeIsUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OrderInfo info = serverSays(1, 15, 5);
        assertEquals(1, info.getStatus());
        assertEquals("order-9", info.getToken());

        SdkPluginManager manager = new SdkPluginManager();
        // The manager must be initialised with a context and app key before config replies reach
        // it.
        manager.init(context, "app-key", true);
        SdkPluginManager.onConfigLoaded(manager, serverSays(0, 15, 5));
        ShadowLooper.idleMainLooper();
        // Status 0 starts no timer, so the getter still returns null.
        assertNull(SdkPluginManager.getCountDownTimer(manager));

        SdkPluginManager.onConfigLoaded(manager, info);
        ShadowLooper.idleMainLooper();
        // Status 1 with 15 minutes left does start the countdown.
        assertNotNull(SdkPluginManager.getCountDownTimer(manager));

        ShadowLooper.idleMainLooper(14, TimeUnit.MINUTES);
        // After 14 of the 15 minutes the process is still alive.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // time is up and no game screen is in front: the process ends two seconds later
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void errorNoticeOnlyButtonEndsTheProcess() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ErrorNoticeDialog(activity, new HashMap<>()).onShow();
        // onShow shows a ProcessKillDialog, and its message equals the string the decoder returns
        // for that index.
        ErrorNoticeDialog.ProcessKillDialog dialog = (ErrorNoticeDialog.ProcessKillDialog) ShadowDialog.getLatestDialog();
        assertEquals(StringDecoderB.decode(new byte[0], 192), dialog.message);
        // handleBackPressed returns true even on a second instance that was never shown.
        assertTrue(new ErrorNoticeDialog(activity, new HashMap<>()).handleBackPressed());

        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        dialog.dialogView.getRightButton().performClick();
        // The kill happens as soon as the right button is clicked, with no looper idling needed.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
