/*
 * The contract every SDK client meets: game-facing calls for start, login, pay, signing, top-up,
 * real name, exit, vibration, lights and more, answered mostly through callbacks from the open
 * package. Because the built-in client, a plugin's client and the proxy all implement it, the same
 * calls reach whichever client is in place.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.model.PushMessage;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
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
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/** What the SDK client does for a game: the built-in client, a plugin's client and the queuing proxy share it. */
public interface ISdkClient {
    /**
     * Takes both the SDK's own finish callback and the game's InitCallback.
     */
    void initSdk(Context context, String accessToken, Map<String, String> params, SdkInitCallback callback,
                 InitCallback initCallback);

    void login(Activity activity);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void registerLoginInfo(Activity activity, String vivoAppId, String mid, String vivoAppSetKey, String signature);

    void payV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback);

    void payForGame(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback);

    void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback);

    /**
     * The only pay entry point that also takes a screen orientation.
     */
    void payNowV2(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback, int orientation);

    void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback);

    void recharge(Activity activity, VivoRechargeInfo vivoRechargeInfo, VivoPayCallback callback);

    void queryOrderResult(String cpOrder);

    void reportOrderComplete(List<String> orderList, boolean isShowToast);

    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    void exit(Activity activity, VivoExitCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    /**
     * Answers synchronously with a return value rather than through a callback, as getVersion
     * does.
     */
    PushMessage getUserInfo(String key);

    void jumpTo(VivoConstants.JumpType type);

    void jumpGameCenter(Activity activity);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void gameVibrate(int duration);

    void cancelVibrate();

    void queryVibrateStatus(VibrateStatusCallback callback);

    void showCoolLight(int color);

    /**
     * Takes the callback as its first argument, unlike most methods here.
     */
    void doAuthentication(AuthenticCallback callback, Activity activity, String appId);

    void getChannelInfo(ChannelInfoCallback callback);

    String getVersion();

    void onCrash(Throwable tr);

    void onPrivacyAgreed(Context context);

    void reset();

    /**
     * A free-form command named by action, answered through VivoCallback's method, code and result
     * strings.
     */
    void sendCommand(Context context, String action, String extras, VivoCallback callback);

    /**
     * The general entry point: SdkCall.call hands itself to the proxy client's doCall, and the
     * answer goes back through the call's own SdkCallback as a string map.
     */
    void doCall(SdkCall call);
}
