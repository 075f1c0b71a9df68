/*
 * Holds the app id, application context and config info in a singleton, and decides whether the
 * plugin path is used. connect reads an account flag from AccountCache and forces it off for
 * sdkType 2. resolveUsePlugin can still turn a false answer into true on non-vivo devices once
 * start has run. init must be called before start, since start uses the stored context.
 */
package com.vivo.unionsdk.account;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;

import com.vivo.unionsdk.AccountCache;
import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class PluginConfig {

    private boolean started = false;
    private Context context;
    private String appId;
    private VivoConfigInfo configInfo;

    public static class PluginConfigHolder {
        public static PluginConfig instance = new PluginConfig();
    }

    private PluginConfig() {
    }

    public static PluginConfig getInstance() {
        return PluginConfigHolder.instance;
    }

    /**
     * Stores the application context, not the caller's, so the singleton holds no Activity.
     */
    public void init(Context context, String appid, VivoConfigInfo configInfo) {
        this.context = context.getApplicationContext();
        this.appId = appid;
        this.configInfo = configInfo;
    }

    public String getAppId() {
        return appId;
    }


    /**
     * Marks started before initializing SdkManager, so from then on resolveUsePlugin returns true
     * on non-vivo devices.
     */
    public void start() {
        this.started = true;

        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 77), StringDecoderB.decode(new byte[]{}, 199));
        SdkManager.getInstance().initWithCallback(context, appId, configInfo);
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoderB.decode(new byte[]{}, 132), StringDecryptor.decrypt2(new byte[]{}, 141));
        ReportHelper.reportWithParams(params, context, 1, context.getPackageName(), null);
    }

    /**
     * On a vivo device the input is returned unchanged; elsewhere a false input is replaced by the
     * started flag. Example: non-vivo, state false, started true gives true.
     */
    public boolean resolveUsePlugin(boolean state) {
        boolean ret = state;
        if (Helpers.isVivoMobile()) {
            ret = state;
        } else if (!state) {
            ret = started;
        }
        return ret;
    }

    public boolean connect(Context context, int sdkType) {
        boolean accountEnable = true;
        // On a vivo device the cached flag must be true to enable the account, and it defaults to
        // false; elsewhere a true flag disables it.
        if (Helpers.isVivoMobile()) {
            if (!AccountCache.getInstance(context).getBoolean(StringDecoderB.decode(new byte[]{}, 60), false)) {
                accountEnable = false;
            }
        } else {
            accountEnable = !AccountCache.getInstance(context).getBoolean(StringDecoderB.decode(new byte[]{}, 105), false);
        }

        LOG.d(StringDecoderB.decode(new byte[]{}, 192), StringDecryptor.decrypt2(new byte[]{}, 57) + Helpers.isVivoMobile() + StringDecoderB.decode(new byte[]{}, 108) + accountEnable);

        // sdkType 2 forces false, though on a non-vivo device resolveUsePlugin can still return
        // true if start has run.
        if (sdkType == 2) {
            accountEnable = false;
        }

        return PluginConfig.getInstance().resolveUsePlugin(accountEnable);
    }
}
