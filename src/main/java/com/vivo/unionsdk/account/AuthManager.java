/*
 * Runs a single authentication flow as a process-wide singleton. authenticate stores the caller's
 * callback, activity and app id, reads the plugin path and version from the message cache, fills
 * the shared extra-parameter map, and binds a plugin service when the dynamic client is available.
 * The payment context is then started in one of two places: at once when no plugin session was
 * created, or from onSessionResult once the session reports back. Commands and ability checks go
 * to the plugin service when the dynamic client is available, and to CommandClient otherwise.
 * succeed and failVerification notify the stored callback and then clear the per-flow state.
 */
package com.vivo.unionsdk.account;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.PayContext;
import com.vivo.sdkplugin.model.MessageCache;
import com.vivo.sdkplugin.model.PushMessage;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.plugin.PluginServiceClient;
import com.vivo.unionsdk.plugin.Session;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class AuthManager implements Session.SessionListener {

    private PluginServiceClient pluginSession;
    /**
     * Set at the start of authenticate and cleared by a runnable posted one second later, so any
     * call arriving in that window returns without effect.
     */
    private boolean authenticating = false;
    private Activity activity;
    /**
     * Shared, mutable map that getParams returns as-is; fillParams overwrites the same three keys
     * on each authenticate.
     */
    private HashMap<String, String> extraParams = new HashMap<String, String>();
    /**
     * Set only through setAccessToken, so it must be set before authenticate for fillParams and
     * PayContext to see a value.
     */
    private String accessToken;
    private String pluginPath;
    private String pluginVersion;
    private String appId;
    private AuthenticCallback callback;

    private AuthManager() {
    }

    /**
     * Holder idiom: the instance, and with it the Handler field, is created on the first call to
     * getInstance, on whatever thread makes that call.
     */
    public static class AuthManagerHolder {
        static AuthManager instance = new AuthManager();
    }

    public static AuthManager getInstance() {
        return AuthManagerHolder.instance;
    }

    @Override
    public void onSessionResult(int result) {
        // A non-zero result drops the plugin session, so getPluginService returns null and plugin
        // commands and ability checks are skipped; the payment context is started either way.
        if (result != 0) {
            this.pluginSession = null;
        }
        PayContext.create(callback, activity, appId, accessToken, pluginPath, pluginVersion)
                .start();
    }

    /**
     * Clears only the per-flow references and the SdkController listeners; appId, accessToken,
     * plugin info, extraParams and the authenticating flag keep their values.
     */
    private void reset() {
        activity = null;
        pluginSession = null;
        callback = null;
        SdkController.getInstance().clearVerifyListener();
        SdkController.getInstance().clearPayCallback();
    }

    public void authenticate(AuthenticCallback callback, Activity activity, String appId) {
        if (authenticating) {
            return;
        }

        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 123), StringDecoderB.decode(new byte[]{}, 4) + activity.getPackageName());
        // 1秒内忽略重复调用
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                authenticating = false;
            }
        }, 1000);
        authenticating = true;
        this.callback = callback;
        this.activity = activity;
        this.appId = appId;
        // Plugin info is loaded before fillParams so the map holds this package's values; if the
        // cache has no entry, the previous path and version are kept.
        loadPluginInfo(this.activity.getPackageName());
        fillParams();
        ReportHelper.reportEvent(this.activity, StringDecryptor.decrypt2(new byte[]{}, 53), new String[0]);
        bindPlugin(activity);

        // bindPlugin leaves pluginSession null when the dynamic client is unavailable, and then no
        // session callback arrives, so the payment context is started here instead of in
        // onSessionResult.
        if (pluginSession == null) {
            PayContext.create(callback, activity, appId, accessToken, pluginPath, pluginVersion)
                    .start();
        }
    }

    public void sendCommand(String packageName, BaseCommand cmd) {
        if (usePlugin()) {
            sendCommandToPlugin(packageName, cmd);
        } else {
            CommandClient.getInstance().sendCommandToServer(packageName, cmd);
        }
    }

    public boolean checkAbility(String service) {
        if (usePlugin()) {
            return checkPluginAbility(service);
        } else {
            return CommandClient.getInstance().checkApkAbility(service);
        }
    }

    public boolean usePlugin() {
        return DynamicClient.getInstance().isAvailable();
    }

    /**
     * Each call creates and starts a new plugin session with this object as its listener, passing
     * the installed version code of the decoded package.
     */
    private void bindPlugin(Context context) {
        if (usePlugin()) {
            int ver = Helpers.getAppVersionCode(context, StringDecoderB.decode(new byte[]{}, 112));
            pluginSession = new PluginServiceClient(context, StringDecryptor.decrypt2(new byte[]{}, 147), 1, ver, this);
            pluginSession.start();
            CommandClient.getInstance().init(context);
        } else {
            pluginSession = null;
        }

    }

    /**
     * Returns false when no plugin service is bound or the remote call throws.
     */
    private boolean checkPluginAbility(String service) {
        boolean ret = false;
        if (getPluginService() != null) {
            try {
                ret = getPluginService().checkApkAbility(service, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Does nothing while the service is not yet bound; remote failures are only logged.
     */
    private void sendCommandToPlugin(String packageName, BaseCommand cmd) {
        try {
            if (getPluginService() != null) {
                getPluginService().doCommand(cmd.getCommandKey(), cmd.getJsonArg(), packageName,
                        4771);
            }
        } catch (RemoteException e) {
            LOG.i(StringDecoderB.decode(new byte[]{}, 248),
                    StringDecoderB.decode(new byte[]{}, 3), e);
        }
    }

    /**
     * Null until the plugin session exists and exposes its service.
     */
    private ExecuteServiceAIDL getPluginService() {
        ExecuteServiceAIDL service = null;
        if (pluginSession != null) {
            service = pluginSession.getExecuteService();
        }
        return service;
    }

    private void loadPluginInfo(String pkg) {
        PushMessage msg = MessageCache.getInstance().findMessage(pkg);
        if (msg != null) {
            this.pluginPath = msg.getDisplayName();
            this.pluginVersion = msg.getDisplayContent();
        }
    }

    private void fillParams() {
        extraParams.put(StringDecryptor.decrypt2(new byte[]{}, 108), accessToken);
        extraParams.put(StringDecoderB.decode(new byte[]{}, 251), pluginPath);
        extraParams.put(StringDecryptor.decrypt2(new byte[]{}, 246), pluginVersion);
    }

    /**
     * Returns the live map, so later fillParams calls are visible to anyone holding it.
     */
    public Map<String, String> getParams() {
        return extraParams;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Built with the no-argument constructor when the singleton is created, so it posts to the
     * Looper of the thread that first called getInstance, and that thread must have a Looper.
     */
    private Handler handler = new Handler();
    /**
     * Notifies the callback only if one is stored, reports the outcome, then resets, so a later
     * result finds no callback.
     */
    public void succeed() {
        LOG.d(StringDecoderB.decode(new byte[]{}, 7), StringDecoderB.decode(new byte[]{}, 154));
        if (callback != null) {
            callback.verifyOk();
        }
        ReportHelper.reportEvent(activity, StringDecoderB.decode(new byte[]{}, 106), new String[]{StringDecoderB.decode(new byte[]{}, 218)});
        reset();
    }

    /**
     * Passes the failure code unchanged to the callback and as the single report argument.
     */
    public void failVerification(int what) {
        LOG.d(StringDecoderB.decode(new byte[]{}, 141), StringDecryptor.decrypt2(new byte[]{}, 146) + what);
        if (callback != null) {
            callback.verifyFailed(what);
        }
        ReportHelper.reportEvent(activity, StringDecoderB.decode(new byte[]{}, 29), new String[]{String.valueOf(what)});
        reset();
    }
}
