package com.vivo.unionsdk.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.pm.PackageInfo;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.plugin.aidl.GameCenterStandIn;
import com.vivo.sdkplugin.model.MessageCache;
import com.vivo.sdkplugin.model.PushMessage;
import com.vivo.unionsdk.call.realname.RealNameCallHandler;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.client.DefaultSdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.MissOrderCallback;
import com.vivo.unionsdk.cmd.PayPageExitCallback;
import com.vivo.unionsdk.cmd.VivoUnionCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.plugin.PluginServiceClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import crypto.StringDecoder;

import java.util.Map;

/** Login, pay, recharge, sign-pay and exit through the game-center service (its stand-in) bound by the session. */
@RunWith(RobolectricTestRunner.class)
public class SdkControllerServiceTest {
    private Application app;
    private Activity activity;
    /**
     * Replaced by one test with a subclass; it must be rebound after replacement, because binding
     * uses the instance registered with the shadow.
     */
    private GameCenterStandIn service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SDK sees a vivo manufacturer during this test.
        ShadowBuild.setManufacturer("vivo");
        // SdkController is a singleton, so state left by an earlier test is released before each
        // test.
        SdkController.getInstance().release();
        service = new GameCenterStandIn();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(StringDecryptor.decrypt2(new byte[]{}, 162), StringDecoderB.decrypt2(new byte[]{}, 235)),
                service);
    }

    /** The game-center app as each version check of the code names it. */
    private void install(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        // The shadow PackageManager now reports this package with the given versionCode to the
        // SDK's version lookups.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void startSdk(int serviceVersion) {
        install(StringDecryptor.decrypt2(new byte[]{}, 64), serviceVersion);
        SdkController.getInstance().init(app, "app-1", false, new VivoConfigInfo());
        idle();
    }

    private static void idle() {
        // Five one-second steps advance the virtual clock so that posted and delayed work,
        // including work posted by other work, runs before the assertions.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    @Test
    public void session_bindsServiceAndServesCommands() {
        startSdk(500);
        assertTrue(SdkController.getInstance().getSession() instanceof PluginServiceClient);
        // With the package at 500, the session is a PluginServiceClient holding a bound execute
        // service.
        assertNotNull(((PluginServiceClient) SdkController.getInstance().getSession()).getExecuteService());
    }

    @Test
    public void session_withoutServiceApp_reportsNoService() {
        SdkController.getInstance().init(app, "app-1", false, new VivoConfigInfo());
        idle();
        // With no service package installed, init leaves the session null.
        assertNull(SdkController.getInstance().getSession());
    }

    @Test
    public void login_accountFromServiceReachesCallback() {
        install(StringDecryptor.decrypt2(new byte[]{}, 238), 500);
        service.setAccount("token-9", "open-7", "player");
        startSdk(500);
        final String[] got = new String[3];
        SdkController.getInstance().addAccountCallback(activity, new VivoAccountCallback() {
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                got[0] = userName;
                got[1] = openId;
                got[2] = authToken;
            }

            public void onVivoAccountLogout(int reason) {
            }

            public void onVivoAccountLoginCancel() {
                got[0] = "cancel";
            }
        });
        SdkController.getInstance().startLogin(activity);
        idle();
        assertEquals("open-7", got[1]);
        // Open id and token reach the callback; the user name is not asserted.
        assertEquals("token-9", got[2]);
    }

    private static final class PayResult implements VivoPayCallback {
        /**
         * MIN_VALUE marks "no answer yet", a value different from every code the tests expect.
         */
        int code = Integer.MIN_VALUE;
        OrderResultInfo info;

        public void onVivoPayResult(int code, OrderResultInfo info) {
            this.code = code;
            this.info = info;
        }
    }

    @Test
    public void pay_serviceAnswersUnpaid() {
        install(StringDecryptor.decrypt2(new byte[]{}, 169), 5000);
        startSdk(500);
        PayResult result = new PayResult();
        VivoPayInfo info = new VivoPayInfo.Builder().setAppId("app-1").setCpOrderNo("order-1")
                .setProductName("gem").setOrderAmount("600").build();
        new DefaultSdkClient().payNowV2(activity, info, result, 1);
        idle();
        assertEquals(-1, result.code);
        // The unpaid answer is -1, and its transNo equals the cp order number "order-1".
        assertEquals("order-1", result.info.getTransNo());
    }

    @Test
    public void pay_twiceBeforeTheSdkIsUp_noLoadingDialogStaysOnScreen() {
        SdkController.getInstance().init(app, "app-1", false, new VivoConfigInfo());
        idle();
        VivoPayInfo info = new VivoPayInfo.Builder().setAppId("app-1").setCpOrderNo("order-2")
                .setProductName("gem").setOrderAmount("600").build();
        SdkController.getInstance().doPay(activity, info, new PayResult());
        SdkController.getInstance().doPay(activity, info, new PayResult());
        idle();
        // Each early pay showed a loading dialog, and idle left both of them dismissed.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    /** Pays through payV2 with a game-center app whose version takes the pay-page jump. */
    private PayResult payV2ThroughThePayPage() {
        // A package at 1800 together with a service at 700 sends payV2 through the pay-page jump.
        install(StringDecryptor.decrypt2(new byte[]{}, 224), 1800);
        startSdk(700);
        PayResult result = new PayResult();
        VivoPayInfo info = new VivoPayInfo.Builder().setAppId("app-1").setCpOrderNo("order-7")
                .setProductName("gem").setOrderAmount("600").build();
        new DefaultSdkClient().payV2(activity, info, result);
        idle();
        return result;
    }

    @Test
    public void payV2_payPageClosedUnpaid_gameHearsNotPaid() {
        PayResult result = payV2ThroughThePayPage();
        assertEquals(-1, result.code);
        // Closing the page unpaid gives -1, with the cp order number carried in the info.
        assertEquals("order-7", result.info.getCpOrderNumber());
    }

    @Test
    public void payV2_serviceReportsThePageLeft_gameHearsNotPaid() {
        // a service that reports leaving the page instead of its state
        service = new GameCenterStandIn() {
            @Override
            public void doCommand(int commandKey, String jsonArg, String pkg, int sdkVersion) throws android.os.RemoteException {
                if (commandKey != com.vivo.unionsdk.cmd.JumpCommand.KEY) {
                    super.doCommand(commandKey, jsonArg, pkg, sdkVersion);
                }
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(StringDecryptor.decrypt2(new byte[]{}, 162), StringDecoderB.decrypt2(new byte[]{}, 235)),
                service);
        PayResult result = payV2ThroughThePayPage();
        // No result arrives until the page-exit command comes in.
        assertEquals(Integer.MIN_VALUE, result.code);
        // A page-exit reply with payFailed "true" is reported to the game as -1.
        CommandClient.getInstance().onReceiveServerCommand(PayPageExitCallback.KEY, "{\"result\":\"1\",\"payFailed\":\"true\"}", true);
        idle();
        assertEquals(-1, result.code);
    }

    @Test
    public void recharge_serviceAnswersUnpaid() {
        install(StringDecryptor.decrypt2(new byte[]{}, 122), 700);
        startSdk(500);
        PayResult result = new PayResult();
        SdkController.getInstance().doRecharge(activity, new VivoRechargeInfo("app-1", null), result);
        idle();
        // With the package at 700, the recharge answer is -1.
        assertEquals(-1, result.code);
    }

    @Test
    public void recharge_oldServiceApp_failsWithoutAsking() {
        startSdk(500);
        PayResult result = new PayResult();
        SdkController.getInstance().doRecharge(activity, new VivoRechargeInfo("app-1", null), result);
        idle();
        // With no extra package installed, recharge ends with the same -1.
        assertEquals(-1, result.code);
    }

    @Test
    public void signPay_serviceAnswersNotSigned() {
        install(StringDecoderB.O0O0ooO(new byte[]{}, 104), 4000);
        startSdk(700);
        final Object[] got = new Object[1];
        SdkController.getInstance().doSignPay(activity, new SignPayInfo("app-1", "agree-3", "sig"),
                (code, message) -> got[0] = code);
        idle();
        // With the package at 4000, the sign-pay answer is -1.
        assertEquals(-1, got[0]);
    }

    @Test
    public void signPay_incompleteInfo_refused() {
        startSdk(700);
        final Object[] got = new Object[1];
        SdkController.getInstance().doSignPay(activity, new SignPayInfo("app-1", "", "sig"),
                (code, message) -> got[0] = code);
        idle();
        // An empty agreement number is refused with -3.
        assertEquals(-3, got[0]);
    }

    @Test
    public void exit_serviceConfirms() {
        startSdk(700);
        final boolean[] confirmed = new boolean[1];
        SdkController.getInstance().exit(activity, new VivoExitCallback() {
            public void onExitConfirm() {
                confirmed[0] = true;
            }

            public void onExitCancel() {
            }
        });
        idle();
        assertTrue(confirmed[0]);
    }

    @Test
    public void logout_serviceAnswerReachesTheAccountCallback() {
        install(StringDecoderB.decrypt2(new byte[]{}, 111), 1500);
        startSdk(700);
        final int[] reason = {Integer.MIN_VALUE};
        new DefaultSdkClient().registerAccountCallback(activity, new VivoAccountCallback() {
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
            }

            public void onVivoAccountLogout(int r) {
                reason[0] = r;
            }

            public void onVivoAccountLoginCancel() {
            }
        });
        // confirming the exit logs the player out
        new DefaultSdkClient().exit(activity, new VivoExitCallback() {
            public void onExitConfirm() {
            }

            public void onExitCancel() {
            }
        });
        idle();
        // The logout reaches the account callback registered through DefaultSdkClient with reason
        // 0.
        assertEquals(0, reason[0]);
    }

    @Test
    public void community_serviceAnswersNotLoggedIn() {
        startSdk(700);
        final Object[] got = new Object[1];
        new DefaultSdkClient().requestCommunityInfo((loggedIn, userName, token) -> got[0] = loggedIn);
        idle();
        // The community query answers that no one is logged in.
        assertEquals(Boolean.FALSE, got[0]);
    }

    @Test
    public void sendCommand_answerUnderItsNameReachesTheCallback() {
        install(StringDecryptor.decrypt2(new byte[]{}, 63), 700);
        startSdk(700);
        final String[] got = new String[3];
        new DefaultSdkClient().sendCommand(activity, "m1", "{}", (method, code, result) -> {
            got[0] = method;
            got[1] = code;
            got[2] = result;
        });
        idle();
        // The answer is routed by its "method" field to the callback for "m1", and code and result
        // are passed through as strings.
        CommandClient.getInstance().onReceiveServerCommand(VivoUnionCallback.KEY,
                "{\"method\":\"m1\",\"code\":\"0\",\"result\":\"ok\"}", true);
        idle();
        assertArrayEquals(new String[]{"m1", "0", "ok"}, got);
    }

    @Test
    public void realName_queryAnswersNotVerified() {
        startSdk(700);
        final Map<?, ?>[] got = new Map<?, ?>[1];
        SdkCall call = SdkCall.newCall("realName").withContext(activity).setCallback(result -> got[0] = result);
        new RealNameCallHandler().handle(new DefaultSdkClient(), call);
        idle();
        // The real-name query returns a map with "false" and "0" under the two decoded keys.
        assertEquals("false", got[0].get(StringDecoder.decode(new byte[]{}, 217)));
        assertEquals("0", got[0].get(StringDecryptor.decode(new byte[]{}, 183)));
    }

    @Test
    public void privacy_sessionStartsOnlyOnceAgreed() {
        install(StringDecryptor.decrypt2(new byte[]{}, 64), 700);
        com.vivo.unionsdk.update.UpdateManager.getInstance().init(app);
        // Disabling the initializer keeps init from starting a session until privacy is agreed.
        SdkInitializer.getInstance().setEnabled(false, 1);
        SdkController.getInstance().init(app, "app-1", false, new VivoConfigInfo());
        idle();
        assertNull(SdkController.getInstance().getSession());
        new DefaultSdkClient().onPrivacyAgreed(app);
        idle();
        assertTrue(SdkInitializer.getInstance().isEnabled());
        // Agreeing enables the initializer and starts the PluginServiceClient session.
        assertTrue(SdkController.getInstance().getSession() instanceof PluginServiceClient);
    }

    private static final class Verify implements AuthenticCallback {
        boolean ok;
        int failed;

        public void verifyOk() {
            ok = true;
        }

        public void verifyFailed(int code) {
            failed = code;
        }
    }

    @Test
    public void authenticate_withoutAppId_failsParamCheck() {
        startSdk(700);
        Verify verify = new Verify();
        AuthManager.getInstance().setAccessToken("tok");
        AuthManager.getInstance().authenticate(verify, activity, "");
        idle();
        // An empty app id fails with 100 even though a token is set.
        assertEquals(100, verify.failed);
        assertTrue(!verify.ok);
    }

    @Test
    public void authenticate_loggedIn_serviceRefusesVerification() {
        startSdk(700);
        PushMessage login = new PushMessage();
        login.setOpenId("open-7");
        login.setAuthToken("token-9");
        MessageCache.getInstance().register(app.getPackageName(), login, null);
        Verify verify = new Verify();
        AuthManager.getInstance().setAccessToken("tok");
        AuthManager.getInstance().authenticate(verify, activity, "app-1");
        idle();
        assertEquals(104, verify.failed);
        assertTrue(!verify.ok);
    }

    @Test
    public void missedOrders_fromServiceReachHandler() throws Exception {
        install(StringDecryptor.decrypt2(new byte[]{}, 187), 6000);
        startSdk(700);
        final java.util.List<OrderResultInfo> got = new java.util.ArrayList<>();
        SdkController.getInstance().startMissOrderCheck(app, got::addAll);
        SdkController.getInstance().queryMissOrders("auth");
        idle();
        // The query alone gives the handler nothing; orders arrive only when pushed.
        assertTrue(got.isEmpty());
        org.json.JSONObject order = new org.json.JSONObject();
        order.put(StringDecryptor.decrypt2(new byte[]{}, 117), "cp-1");
        order.put(StringDecryptor.decrypt2(new byte[]{}, 226), "tn-1");
        order.put(StringDecryptor.decrypt2(new byte[]{}, 66), "tn-1");
        org.json.JSONObject message = new org.json.JSONObject();
        // The orders travel as a JSON array string under PARAM_ORDERS, with the same keys
        // MissOrderManagerTest uses.
        message.put(MissOrderCallback.PARAM_ORDERS, new org.json.JSONArray().put(order).toString());
        CommandClient.getInstance().onReceiveServerCommand(MissOrderCallback.KEY, message.toString(), true);
        idle();
        assertEquals(1, got.size());
        assertEquals("cp-1", got.get(0).getCpOrderNumber());
        assertEquals("tn-1", got.get(0).getTransNo());
    }
}
