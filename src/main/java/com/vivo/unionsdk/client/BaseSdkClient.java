/*
 * Handles SDK start-up and leaves most operations as empty hooks for subclasses. initSdk loads
 * configuration from the parameter map and checks the thread, token and process. In the configured
 * process it then sets up the account, channel, update and plugin managers and hands the rest to a
 * hook load. ActivityStateManager records progress: stage 1 after the synchronous setup, stage 2
 * once modules are loaded, and stages 3 and 4 when login info is registered. Subclasses read the
 * shared notMainProcess flag and configInfo.
 */
package com.vivo.unionsdk.client;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AccountCache;
import com.vivo.unionsdk.ContextHolder;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.account.SdkInitializer;
import com.vivo.unionsdk.account.state.ActivityStateManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.call.realname.CallHandlerFactory;
import com.vivo.unionsdk.module.registry.ModuleLoader;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.dynamic.client.hook.HookLoader;
import com.vivo.unionsdk.dynamic.client.internal.DynamicRuntime;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.update.UpdateManager;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSdkClient implements ISdkClient {

    /**
     * Set by checkProcess when the current process name differs from the expected one. Nothing
     * here clears it, and initSdk and subclass methods read it to skip work meant for the main
     * process.
     */
    protected boolean notMainProcess;
    /**
     * Created with the instance, so it is non-null before any init call; initSdk fills it from the
     * parameter map.
     */
    protected VivoConfigInfo configInfo = new VivoConfigInfo();

    // Must run on the main thread; flags the client when running outside the configured process.
    private boolean checkProcess(Context context, String accessToken, VivoConfigInfo configInfo) {
        // Comparing loopers rejects any caller thread other than the main one with an
        // IllegalArgumentException, before the token or process is checked.
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(StringDecoderB.decrypt2(new byte[]{}, 81));
        }
        // TextUtils.isEmpty treats null and "" alike, so both fail here.
        if (TextUtils.isEmpty(accessToken)) {
            throw new IllegalArgumentException(StringDecoderB.decrypt2(new byte[]{}, 77));
        }
        String processName = configInfo.getProcessName();
        // With no process name configured, the package name is expected instead; on Android that
        // is the name of the default main process.
        if (TextUtils.isEmpty(processName)) {
            processName = context.getPackageName();
        }
        // An app type of -1 is replaced with 1 in the shared configInfo, so later readers see 1.
        if (configInfo.getAppType() == -1) {
            configInfo.setAppType(1);
        }
        String currentProcessName = Helpers.getCurrentProcessNameNew(context);
        String msg = StringDecoderB.decrypt2(new byte[]{}, 128) + processName + StringDecryptor.decrypt2(new byte[]{}, 80)
                + currentProcessName;
        LOG.d(StringDecoderB.decrypt2(new byte[]{}, 10), msg);
        // The names must match exactly. For example, expected com.example.app against current
        // com.example.app:remote fails and marks this as a secondary process.
        if (processName.equals(currentProcessName)) {
            return true;
        } else {
            notMainProcess = true;
            return false;
        }
    }

    @Override
    public void initSdk(final Context context, final String accessToken, final Map<String, String> params, final SdkInitCallback callback, final InitCallback initCallback) {
        // Configuration is loaded before the process check because checkProcess reads processName
        // and appType from configInfo.
        configInfo.fromMap(params);
        configInfo.setInitCallback(initCallback);
        // This runs before the secondary-process return, so the privacy and app type flags reach
        // the initializer in every process.
        SdkInitializer.getInstance().setEnabled(configInfo.isPassPrivacy(), configInfo.getAppType());

        // configInfo is already populated and the initializer already set by this point, so those
        // effects remain even if the thread or token check throws.
        checkProcess(context, accessToken, configInfo);
        // Secondary processes stop here: none of the managers below are initialised, and this path
        // never calls callback.onInitFinished.
        if (notMainProcess) {
            return;
        }

        Wave.init();
        ContextHolder.init(context);
        LoginManager.getInstance().init(context, configInfo);
        ChannelInfoManager.getInstance().init(context);
        UpdateManager.getInstance().init(context);
        // The support flag that initPlugins computes is written only when the update check's
        // callback completes.
        initPlugins(context);

        AuthManager.getInstance().setAccessToken(accessToken);
        // Stage 1 marks the synchronous setup as done; stage 2 is set only inside the hook task.
        ActivityStateManager.getInstance().setState(1);

        // Module loading, stage 2 and onInitFinished all run only when HookLoader invokes doTask,
        // so the caller learns of completion solely through callback.
        HookLoader.load(context, params.get(StringDecryptor.decrypt2(new byte[]{}, 171)), new SafetyTask() {
            @Override
            public void doTask() {
                LOG.d(StringDecoderB.decrypt2(new byte[]{}, 178), StringDecryptor.decrypt2(new byte[]{}, 103));
                // The modules receive the same raw params map that configured configInfo.
                ModuleLoader.loadModules(DynamicRuntime.getInstance(), params);
                ActivityStateManager.getInstance().setState(2);
                // This fires after setState(2), so a listener that reads the state inside
                // onInitFinished sees stage 2.
                callback.onInitFinished();
            }
        });
    }

    /**
     * Left empty here; DefaultSdkClient overrides it to forward to SdkController, as it does for
     * the other empty hooks.
     */
    @Override
    public void gameVibrate(int duration) {
    }

    @Override
    public void showCoolLight(int color) {
    }

    @Override
    public void cancelVibrate() {
    }

    @Override
    public void doAuthentication(AuthenticCallback callback, final Activity activity, String id) {
        AuthManager.getInstance().authenticate(callback, activity, id);
    }

    @Override
    public void getChannelInfo(ChannelInfoCallback callback) {
        // Nothing is returned; the callback is handed to the channel manager, which decides when
        // it is delivered.
        ChannelInfoManager.getInstance().addCallback(callback);
    }

    @Override
    public String getVersion() {
        return StringDecoderB.decrypt2(new byte[]{}, 232);
    }

    @Override
    public void jumpGameCenter(Activity activity) {
        // A fresh map is built for each jump: the package name goes in under two keys and the
        // other entries are fixed values.
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 154), StringDecryptor.decrypt2(new byte[]{}, 7));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 15), activity.getPackageName());
        params.put(StringDecoderB.decrypt2(new byte[]{}, 203), activity.getPackageName());
        params.put(StringDecryptor.decrypt2(new byte[]{}, 244), StringDecryptor.decrypt2(new byte[]{}, 255));
        params.put(StringDecoderB.decrypt2(new byte[]{}, 164), StringDecryptor.decrypt2(new byte[]{}, 178));
        JumpUtils.jumpToGameCenter(activity, StringDecoderB.decrypt2(new byte[]{}, 161), activity.getPackageName(), params);
    }

    @Override
    public void onCrash(Throwable tr) {
        // The second argument is true for every crash reported through this method.
        StabilityMonitor.getInstance().report(tr, true);
    }

    @Override
    public void onPrivacyAgreed(Context context) {
        // Starts the initializer that initSdk configured earlier with the privacy and app type
        // flags.
        SdkInitializer.getInstance().start(context);
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback) {
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo vivoPayInfo, VivoPayCallback callback) {
    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayInfo, SignPayResultCallback callback) {
    }

    @Override
    public void registerLoginInfo(Activity activity, String vivoAppId, String mid, String vivoAppSetKey, String signature) {
        // Advance the init stage past login registration if it has not got there yet.
        if (ActivityStateManager.getInstance().getState() <= 2) {
            ActivityStateManager.getInstance().setState(3);
            ActivityStateManager.getInstance().setState(4);
        }
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo vivoRoleInfo) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void sendCommand(Context context, String action, String extras, VivoCallback vivoCallback) {
    }

    @Override
    public void doCall(SdkCall call) {
        // The factory picks a handler for each call and passes it this client, so the handler can
        // call back into the client's methods.
        CallHandlerFactory.create(call).handle(this, call);
    }

    private void initPlugins(Context context) {
        // The key depends on whether the device reports itself as a vivo phone. The same key is
        // used both to read the update config and to store the result.
        final String configKey =
                Helpers.isVivoMobile() ? StringDecoderB.decrypt2(new byte[]{}, 11) : StringDecryptor.decrypt2(new byte[]{}, 178);
        UpdateManager.getInstance().checkUpdate(context.getPackageName(), new UpdateManager.UpdateCallback() {
            @Override
            public void onComplete() {
                String value = UpdateManager.getInstance().getConfig(configKey, "");
                // Support needs a non-empty config value that contains either a fixed marker or
                // this device's product name. For example, an empty value gives false on any
                // device.
                boolean isSupport = !TextUtils.isEmpty(value)
                        && (value.contains(StringDecryptor.decrypt2(new byte[]{}, 103)) || value.contains(Device.getProductName()));
                // The boolean is cached in AccountCache under the same key it was read with.
                AccountCache.getInstance(context).putBoolean(configKey, isSupport);
            }
        });
    }
}
