/*
 * Coordinates pay and login requests that depend on the version code reported by
 * Helpers.getAppVersionCode. Each start method resets state, then checks version thresholds and
 * UpdateManager config, and ends in one of three ways: it returns true so the caller proceeds
 * itself, it hands off through a jump command or a client-activity jump, or it exits through
 * handleExit. The fields payType, payInfo, payCallback, requestType and currentActivity remember
 * the deferred request. notifyPayResult replays that request through SdkController and
 * notifyPayFailure reports its failure, and both then call resetState. onPayPageStateChanged and
 * onActivityResume decide when the replay happens: a started page sets pendingResume so the next
 * resume replays the request.
 */
package com.vivo.unionsdk.account;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.SdkPreferences;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.plugin.PluginServiceClient;
import com.vivo.unionsdk.update.UpdateManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

class PayProcess {
    /**
     * Re-entry guard for startPay, set when it proceeds past its first checks and cleared by
     * resetFlags or a payType 0 failure.
     */
    private boolean launched = false;
    private VivoPayCallback payCallback;
    private VivoPayInfo payInfo;
    /**
     * 0 after startPay, 1 after startPayWithInfo, 2 after startPayFallback redirects, -1 when
     * nothing is pending; selects the branch in notifyPayResult and notifyPayFailure.
     */
    private int payType = -1;
    private final Context appContext;
    /**
     * Set when the pay page reports it started; the next onActivityResume replays the request once
     * and clears it.
     */
    private boolean pendingResume = false;
    /**
     * Re-entry guard for startPayWithInfo, cleared by resetFlags or a payType 1 failure.
     */
    private boolean payInProgress = false;
    /**
     * Mode forwarded to doPayWithMode; only startPayFallback stores a value other than -1.
     */
    private int requestType = -1;
    /**
     * Activity used for jumps and replays; handleExit and notifyPayResult only log when it is
     * null.
     */
    private Activity currentActivity;

    public PayProcess(Context context) {
        // Keeps the application context rather than the passed one, so no Activity is held through
        // this field.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Clears the pending request but keeps launched and payInProgress unless the queried version
     * code is zero or below, in which case both guards are cleared too.
     */
    private void resetState() {
        this.payType = -1;
        this.payInfo = null;
        this.payCallback = null;
        this.requestType = -1;
        this.currentActivity = null;
        if (Helpers.getAppVersionCode(this.appContext, StringDecryptor.decrypt2(new byte[]{}, 36)) <= 0) {
            resetFlags();
        }
    }

    /**
     * True only for a known version code below 600 on a vivo device; a negative code gives false,
     * so callers go on to the full checks.
     */
    private boolean isLegacyVivoDevice() {
        int appVersionCode = Helpers.getAppVersionCode(this.appContext, StringDecryptor.decrypt2(new byte[]{}, 238));
        if (appVersionCode < 0) {
            return false;
        }
        return appVersionCode < 600 && Helpers.isVivoMobile();
    }

    public void resetFlags() {
        this.launched = false;
        this.payInProgress = false;
    }

    /**
     * Returns true when the caller should carry on itself and false when this object took over by
     * exiting or jumping. The field payType is set to 0 whatever the argument is; the argument
     * only feeds the version checks. Hard minimums exit first, then a server-configured minimum
     * exits off vivo devices when its flag is true, then versions below 600 return true, and 600
     * or more send a jump command.
     */
    public boolean startPay(Activity activity, int payType) {
        String message = StringDecryptor.decrypt2(new byte[]{}, 95) + payType + StringDecoderB.O0O0ooO(new byte[]{}, 7) + activity;
        LOG.i(StringDecryptor.decrypt2(new byte[]{}, 236), message);
        resetState();
        // Cleared on every call, including the early return below, so an older page start cannot
        // trigger a replay.
        this.pendingResume = false;
        // An unfinished earlier call or a legacy vivo device returns true without storing
        // anything.
        if (this.launched || isLegacyVivoDevice()) {
            return true;
        }
        this.launched = true;
        this.payType = 0;
        this.currentActivity = activity;
        int appVersionCode = Helpers.getAppVersionCode(this.appContext, StringDecoderB.O0O0ooO(new byte[]{}, 152));
        String config = UpdateManager.getInstance().getConfig(StringDecryptor.decrypt2(new byte[]{}, 84), "");
        boolean parseBoolean = Boolean.parseBoolean(UpdateManager.getInstance().getConfig(StringDecoderB.O0O0ooO(new byte[]{}, 204), ""));
        // Stays -1 when the config is empty or not a number, so the configured-minimum branch
        // cannot match, because only non-negative version codes reach it.
        int parseInt = -1;
        if (!TextUtils.isEmpty(config)) {
            try {
                parseInt = Integer.parseInt(config);
            } catch (Exception e) {
                LOG.e(StringDecoderB.O0O0ooO(new byte[]{}, 44), StringDecoderB.O0O0ooO(new byte[]{}, 242), e);
            }
        }
        // Example: payType 2 with version 500 exits here, while payType 1 with version 500 on a
        // vivo device passes on to the below-600 branch and returns true.
        if (appVersionCode < 0 || ((payType == 0 && appVersionCode < 9) || ((payType == 2 && appVersionCode < 600) || (!Helpers.isVivoMobile() && appVersionCode < 600)))) {
            handleExit(0, true);
            LOG.i(StringDecoderB.O0O0ooO(new byte[]{}, 168), StringDecoderB.O0O0ooO(new byte[]{}, 20));
            return false;
        } else if (!Helpers.isVivoMobile() && appVersionCode < parseInt && parseBoolean) {
            handleExit(0, true);
            LOG.i(StringDecoderB.O0O0ooO(new byte[]{}, 168), StringDecoderB.O0O0ooO(new byte[]{}, 20));
            return false;
        } else if (appVersionCode < 600) {
            LOG.i(StringDecoderB.O0O0ooO(new byte[]{}, 155), StringDecoderB.O0O0ooO(new byte[]{}, 42));
            return true;
        } else if (appVersionCode >= 600) {
            LOG.i(StringDecoderB.O0O0ooO(new byte[]{}, 182), StringDecoderB.O0O0ooO(new byte[]{}, 93));
            sendJumpCommand(activity);
            return false;
        }
        return false;
    }

    /**
     * Stores the activity first so handleExit has one to use; version codes below 3370 exit and
     * return false.
     */
    public boolean checkAppVersion(Activity activity) {
        this.currentActivity = activity;
        if (Helpers.getAppVersionCode(activity, StringDecoderB.O0O0ooO(new byte[]{}, 104)) < 3370) {
            handleExit(0, true);
            return false;
        }
        return true;
    }

    public boolean hasPayAbility() {
        // Delegates to CommandClient's ability check with a fixed ability key.
        if (CommandClient.getInstance().checkApkAbility(StringDecryptor.decrypt2(new byte[]{}, 1))) {
            return true;
        }
        return false;
    }

    /**
     * Replays the request only if the pay page reported a start; the flag is cleared either way,
     * so each start gives at most one replay.
     */
    public void onActivityResume() {
        String message = StringDecoderB.O0O0ooO(new byte[]{}, 229) + this.payType + StringDecryptor.decrypt2(new byte[]{}, 131) + this.pendingResume;
        LOG.i(StringDecryptor.decrypt2(new byte[]{}, 109), message);
        if (this.pendingResume) {
            notifyPayResult();
        }
        this.pendingResume = false;
    }

    private void sendJumpCommand(Activity activity) {
        // Command code 25 with no extra data, sent under the calling app's package name.
        JumpCommand command = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
    }

    // Re-runs the deferred request that matches the stored pay type.
    private void notifyPayResult() {
        LOG.i(StringDecoderB.O0O0ooO(new byte[]{}, 163), StringDecoderB.O0O0ooO(new byte[]{}, 139) + this.payType);
        // Without an activity nothing is replayed and the stored request is kept, since resetState
        // is not reached.
        if (this.currentActivity == null) {
            LOG.e(StringDecoderB.O0O0ooO(new byte[]{}, 110), StringDecoderB.O0O0ooO(new byte[]{}, 82));
            return;
        }
        switch (this.payType) {
            case 0:
                SdkController.getInstance().startLogin(this.currentActivity);
                break;
            case 1:
                SdkController.getInstance().doPay(this.currentActivity, this.payInfo, this.payCallback);
                break;
            case 2:
                SdkController.getInstance().doPayWithMode(this.currentActivity, this.payInfo, this.payCallback, this.requestType);
                break;
        }
        // Clears the request after the replay; a payType of -1 matches no case and only resets.
        resetState();
    }

    /**
     * Follows the same decision chain as startPay but stores payType 1, the order info and the
     * callback for a later replay. Two extra exits run first: an order with a CP order number
     * below version 1800, or a withhold pay below 2110.
     */
    public boolean startPayWithInfo(Activity activity, VivoPayInfo paymentInfo, VivoPayCallback callback, int payType) {
        resetState();
        this.pendingResume = false;
        // isSupportedPayType is true for payType 0 with version 9 to 599 on a vivo device; that
        // case returns true at once, as does a call already in progress.
        if (this.payInProgress || isSupportedPayType(payType)) {
            return true;
        }
        this.payInProgress = true;
        this.payType = 1;
        this.currentActivity = activity;
        this.payInfo = paymentInfo;
        this.payCallback = callback;
        int appVersionCode = Helpers.getAppVersionCode(this.appContext, StringDecryptor.decrypt2(new byte[]{}, 224));
        String config = UpdateManager.getInstance().getConfig(StringDecryptor.decrypt2(new byte[]{}, 55), "");
        boolean parseBoolean = Boolean.parseBoolean(UpdateManager.getInstance().getConfig(StringDecryptor.decrypt2(new byte[]{}, 63), ""));
        int parseInt = -1;
        if (!TextUtils.isEmpty(config)) {
            try {
                parseInt = Integer.parseInt(config);
            } catch (Exception e) {
                LOG.e(StringDecoderB.O0O0ooO(new byte[]{}, 112), StringDecoderB.O0O0ooO(new byte[]{}, 127), e);
            }
        }
        if (paymentInfo != null && ((!TextUtils.isEmpty(paymentInfo.getCpOrderNo()) && appVersionCode < 1800) || (paymentInfo.isWithHoldPay() && appVersionCode < 2110))) {
            // This branch has no return of its own and falls through to the final return false
            // without logging.
            handleExit(0, true);
        } else if (appVersionCode < 0 || ((payType == 0 && appVersionCode < 9) || ((payType == 2 && appVersionCode < 600) || (!Helpers.isVivoMobile() && appVersionCode < 600)))) {
            handleExit(0, true);
            LOG.i(StringDecoderB.O0O0ooO(new byte[]{}, 70), StringDecryptor.decrypt2(new byte[]{}, 67));
            return false;
        } else if (!Helpers.isVivoMobile() && appVersionCode < parseInt && parseBoolean) {
            handleExit(0, true);
            LOG.i(StringDecoderB.O0O0ooO(new byte[]{}, 70), StringDecryptor.decrypt2(new byte[]{}, 67));
            return false;
        } else if (appVersionCode < 600) {
            LOG.i(StringDecoderB.O0O0ooO(new byte[]{}, 154), StringDecoderB.O0O0ooO(new byte[]{}, 157));
            return true;
        } else if (appVersionCode >= 600) {
            LOG.i(StringDecoderB.O0O0ooO(new byte[]{}, 56), StringDecoderB.O0O0ooO(new byte[]{}, 102));
            sendJumpCommand(activity);
            return false;
        }
        return false;
    }

    public boolean checkPayVersion(Activity activity) {
        this.currentActivity = activity;
        // Minimum version here is 4200; below it the exit path runs and false is returned.
        if (Helpers.getAppVersionCode(activity, StringDecryptor.decrypt2(new byte[]{}, 168)) < 4200) {
            handleExit(0, true);
            return false;
        }
        return true;
    }

    public boolean supportsWithHold(Context context) {
        // True from version code 5320 upward; any lower or negative code gives false.
        return Helpers.getAppVersionCode(context, StringDecryptor.decrypt2(new byte[]{}, 187)) >= 5320;
    }

    /**
     * Sets shouldRedirect when any of four version rules matches. A redirect also needs
     * SdkController's current activity; the request is then stored as payType 2, a client activity
     * is opened with code 26 and a true flag, and false is returned. Otherwise it logs both values
     * and returns true. Neither launched nor payInProgress is touched here.
     */
    public boolean startPayFallback(Activity activity, VivoPayInfo paymentInfo, VivoPayCallback callback, int requestType, int paySource, boolean isLegacySource) {
        boolean shouldRedirect = false;
        resetState();
        this.pendingResume = false;
        int appVersionCode = Helpers.getAppVersionCode(this.appContext, StringDecryptor.decrypt2(new byte[]{}, 169));
        String message = StringDecoderB.O0O0ooO(new byte[]{}, 44) + appVersionCode;
        LOG.i(StringDecryptor.decrypt2(new byte[]{}, 219), message);
        if (paymentInfo != null && !TextUtils.isEmpty(paymentInfo.getCpOrderNo()) && appVersionCode < 1800) {
            shouldRedirect = true;
        }
        // Example: version 15 redirects whatever the other rules say, and so does a negative code,
        // being below 21.
        if (appVersionCode < 21) {
            shouldRedirect = true;
        }
        if (appVersionCode < 600 && !Helpers.isVivoMobile()) {
            shouldRedirect = true;
        }
        if (isLegacySource && appVersionCode < 1500) {
            shouldRedirect = true;
        }
        Activity pluginActivity = SdkController.getInstance().getCurrentActivity();
        if (shouldRedirect && pluginActivity != null) {
            this.payType = 2;
            this.currentActivity = activity;
            this.payInfo = paymentInfo;
            this.payCallback = callback;
            this.requestType = requestType;
            Map<String, String> params = new HashMap<>();
            params.put(StringDecryptor.decrypt2(new byte[]{}, 48), String.valueOf(26));
            params.put(StringDecryptor.decrypt2(new byte[]{}, 70), String.valueOf(true));
            JumpUtils.jumpToClientActivity(pluginActivity, UrlHelpers.appendParams(StringDecryptor.decrypt2(new byte[]{}, 150), params), this.appContext.getPackageName(), null);
            return false;
        }
        LOG.w(StringDecryptor.decrypt2(new byte[]{}, 101), StringDecryptor.decrypt2(new byte[]{}, 150) + shouldRedirect + StringDecryptor.decrypt2(new byte[]{}, 183) + pluginActivity);
        return true;
    }

    /**
     * With a live activity and reason 0 or 101, opens a client activity with code 26 and the
     * payFailed flag, and the request stays stored for later callbacks. Otherwise it reports
     * failure or replays the request in place. The calls in this class all pass reason 0 and true.
     */
    public void handleExit(int reason, boolean payFailed) {
        if (this.currentActivity == null) {
            LOG.e(StringDecoderB.O0O0ooO(new byte[]{}, 165), StringDecoderB.O0O0ooO(new byte[]{}, 160));
            return;
        }
        // A finishing activity cannot host the jump, so the outcome is delivered directly instead.
        boolean isFinishing = this.currentActivity.isFinishing();
        LOG.i(StringDecoderB.O0O0ooO(new byte[]{}, 54), StringDecoderB.O0O0ooO(new byte[]{}, 109) + reason + StringDecryptor.decrypt2(new byte[]{}, 138) + payFailed + StringDecryptor.decrypt2(new byte[]{}, 215) + this.payType + StringDecryptor.decrypt2(new byte[]{}, 160) + isFinishing);
        if (!isFinishing && (reason == 0 || reason == 101)) {
            Map<String, String> params = new HashMap<>();
            params.put(StringDecryptor.decrypt2(new byte[]{}, 38), String.valueOf(26));
            params.put(StringDecoderB.O0O0ooO(new byte[]{}, 10), String.valueOf(payFailed));
            JumpUtils.jumpToClientActivity(this.currentActivity, UrlHelpers.appendParams(StringDecoderB.O0O0ooO(new byte[]{}, 179), params), this.appContext.getPackageName(), null);
        } else if (payFailed) {
            notifyPayFailure();
        } else {
            notifyPayResult();
        }
    }

    /**
     * A stopped page either reports failure, or replays the request and records the current time
     * in SdkPreferences. A started page sets pendingResume. With a PluginServiceClient session it
     * also replays at once, which clears currentActivity, so the later resume replay only logs.
     */
    public void onPayPageStateChanged(boolean started, boolean payFailed, int errorCode) {
        String message = StringDecryptor.decrypt2(new byte[]{}, 93) + started + StringDecryptor.decrypt2(new byte[]{}, 57) + payFailed + StringDecryptor.decrypt2(new byte[]{}, 238) + errorCode;
        LOG.i(StringDecoderB.O0O0ooO(new byte[]{}, 84), message);
        if (!started) {
            if (payFailed) {
                notifyPayFailure();
            } else {
                notifyPayResult();
            }
            if (!payFailed) {
                // The timestamp is saved only on success, after the replay has run.
                SdkPreferences.getInstance(this.appContext).saveTimestamp(System.currentTimeMillis());
            }
        } else {
            if (SdkController.getInstance().getSession() instanceof PluginServiceClient) {
                notifyPayResult();
            }
            this.pendingResume = true;
        }
    }

    /**
     * Reports failure with a short toast and clears the matching guard, launched for 0 and
     * payInProgress for 1, with no guard for 2, then resets. Types 1 and 2 report code -1 with
     * order info built from payInfo.
     */
    private void notifyPayFailure() {
        switch (this.payType) {
            case 0:
                SdkController.getInstance().onPayFailed(StringDecryptor.decrypt2(new byte[]{}, 16));
                Toast.makeText(this.appContext, StringDecryptor.decrypt2(new byte[]{}, 185), Toast.LENGTH_SHORT).show();
                launched = false;
                break;
            case 1:
                SdkController.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.payCallback);
                payInProgress = false;
                Toast.makeText(this.appContext, StringDecryptor.decrypt2(new byte[]{}, 110), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                SdkController.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(this.payInfo), this.payCallback);
                Toast.makeText(this.appContext, StringDecryptor.decrypt2(new byte[]{}, 219), Toast.LENGTH_SHORT).show();
                break;
        }
        resetState();
    }

    /**
     * Although it is used as an early-return test, it is true only for payType 0 with a version
     * code from 9 to 599 on a vivo device.
     */
    private boolean isSupportedPayType(int payType) {
        int appVersionCode = Helpers.getAppVersionCode(this.appContext, StringDecryptor.decrypt2(new byte[]{}, 139));
        if (appVersionCode < 0) {
            return false;
        }
        return payType == 0 && appVersionCode < 600 && appVersionCode >= 9 && Helpers.isVivoMobile();
    }

    public boolean hasPayCapability() {
        // Same check as hasPayAbility with a different ability key.
        if (CommandClient.getInstance().checkApkAbility(StringDecoderB.O0O0ooO(new byte[]{}, 113))) {
            return true;
        }
        return false;
    }

    public boolean hasPaySdkAbility() {
        // Same check again with a third ability key.
        if (CommandClient.getInstance().checkApkAbility(StringDecoderB.O0O0ooO(new byte[]{}, 147))) {
            return true;
        }
        return false;
    }
}
