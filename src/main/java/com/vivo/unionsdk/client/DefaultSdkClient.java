/*
 * Forwards almost every SDK operation to the SdkController singleton; a few calls also reach
 * LoginManager or MessageCache. Initialisation reuses the base sequence and then starts the
 * controller only in the configured process, passing the token, a false flag and the populated
 * configInfo. The inherited notMainProcess flag gates both controller init and miss-order
 * checking; the other forwarders run in any process.
 */
package com.vivo.unionsdk.client;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.model.MessageCache;
import com.vivo.sdkplugin.model.PushMessage;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

/**
 * Authentication, channel info, version, the game-center jump, crash reporting, the privacy start
 * and call dispatch are inherited unchanged from BaseSdkClient.
 */
public class DefaultSdkClient extends BaseSdkClient {

    @Override
    public void cancelVibrate() {
        SdkController.getInstance().cancelVibrate();
    }

    @Override
    public void exit(Activity activity, VivoExitCallback exitListener) {
        SdkController.getInstance().exit(activity, exitListener);
    }

    /**
     * Does nothing; getRealNameInfo is the real-name call in this class that reaches the
     * controller.
     */
    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback cb) {
    }

    @Override
    public void gameVibrate(final int duration) {
        SdkController.getInstance().vibrateWithEffect(duration);
    }

    @Override
    public void getRealNameInfo(final Activity context, final VivoRealNameInfoCallback callback) {
        SdkController.getInstance().getRealNameInfo(context, callback);
    }

    @Override
    public PushMessage getUserInfo(String packageName) {
        // Returns whatever MessageCache holds for the package name, without changing it.
        return MessageCache.getInstance().findMessage(packageName);
    }

    @Override
    public void initSdk(Context context, String accessToken, Map<String, String> params, SdkInitCallback callback, InitCallback initCallback) {
        // The base sequence runs first, so configInfo and notMainProcess are set before they are
        // read below.
        super.initSdk(context, accessToken, params, callback, initCallback);
        // Secondary processes skip controller initialization.
        if (notMainProcess) {
            LOG.d(StringDecryptor.decrypt2(new byte[]{}, 123), StringDecoderB.decrypt2(new byte[]{}, 44));
            return;
        }

        // The controller receives the same configInfo the base class filled, and this happens
        // after the hook load has been started.
        SdkController.getInstance().init(context, accessToken, false, configInfo);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType type) {
        SdkController.getInstance().jumpTo(type);
    }

    @Override
    public void login(Activity activity) {
        SdkController.getInstance().startLogin(activity);
    }

    /**
     * Each pay entry point maps to its own controller method: payForGame to doPay, payNowV2 to
     * startPayWithMode with the orientation, payV2 to pay, and payWithhold to startPay.
     */
    @Override
    public void payForGame(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback) {
        SdkController.getInstance().doPay(activity, vivoPayInfo, callback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback, int orientation) {
        SdkController.getInstance().startPayWithMode(activity, vivoPayInfo, callback, orientation);
    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback) {
        SdkController.getInstance().doSignPay(activity, signPayInfo, callback);
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback) {
        SdkController.getInstance().pay(activity, vivoPayInfo, callback);
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback) {
        SdkController.getInstance().startPay(activity, vivoPayInfo, callback);
    }

    @Override
    public void queryOrderResult(String cpOrder) {
        // The game's order id goes straight to the controller's missed-order query.
        SdkController.getInstance().queryMissOrders(cpOrder);
    }

    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        SdkController.getInstance().queryVibrateStatus(callback);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo vivoRechargeInfo, VivoPayCallback callback) {
        SdkController.getInstance().doRecharge(activity, vivoRechargeInfo, callback);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        // The callback is registered twice, once with the controller and once with LoginManager,
        // each time together with the activity.
        SdkController.getInstance().addAccountCallback(activity, callback);
        LoginManager.getInstance().registerCallback(activity, callback);
    }

    @Override
    public void registerLoginInfo(Activity activity, String vivoAppId, String mid, String vivoAppSetKey, String signature) {
        // Replaces the base stage advance: here the login info goes to the controller, and this
        // method does not touch ActivityStateManager.
        SdkController.getInstance().login(activity, vivoAppId, mid, vivoAppSetKey, signature);
    }

    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler missOrderEventHandler) {
        // In a secondary process initSdk returns before SdkController.init, so the miss-order
        // check is skipped there too.
        if (notMainProcess) {
            return;
        }

        SdkController.getInstance().startMissOrderCheck(context, missOrderEventHandler);
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        SdkController.getInstance().setSecretaryHandler(context, handler);
    }

    @Override
    public void reportOrderComplete(List<String> orderList, boolean isShowToast) {
        SdkController.getInstance().reportOrderIds(orderList);
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
        SdkController.getInstance().reportRoleInfo(vivoRoleInfo);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        SdkController.getInstance().requestCommunity(callback);
    }

    @Override
    public void reset() {
        // Releases the controller only; this client's notMainProcess and configInfo keep their
        // values.
        SdkController.getInstance().release();
    }

    @Override
    public void sendCommand(Context context, String action, String extras, VivoCallback callback) {
        SdkController.getInstance().sendCallbackCommand(context, action, extras, callback);
    }

    @Override
    public void showCoolLight(int coolLight) {
        SdkController.getInstance().showCoolLight(coolLight);
    }

}
