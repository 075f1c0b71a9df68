/*
 * Tracks whether the SDK is enabled and, on start, sends a startup report, then runs
 * initialization checks driven by remote configuration from UpdateManager. start reports through
 * ReportHelper with fields that depend on whether PluginConfig.connect succeeds, may restart the
 * SdkController session, and then calls initialize. initialize starts an asynchronous device check
 * whose result is cached in AccountCache, and triggers a module update only when several
 * configuration and device conditions all hold. setEnabled and setMode change the enabled, mode
 * and type fields, and start reads them for its report.
 */
package com.vivo.unionsdk.account;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.AccountCache;
import com.vivo.unionsdk.module.info.update.ModuleUpdateTask;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.update.UpdateManager;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class SdkInitializer {
    /**
     * Starts true and is set true again by each start call; setMode only takes effect while it is
     * false.
     */
    private boolean enabled = true;
    private int mode = 1;
    /**
     * Disable code passed to PluginConfig.connect and used as the failure report's type; once it
     * is -1, setEnabled no longer changes it.
     */
    private int type = 1;

    private void checkDevice(final Context context) {
        // Vivo and non-vivo devices read different configuration keys, and the same key names the
        // cached result.
        final String configKey;
        if (Helpers.isVivoMobile()) {
            configKey = StringDecoderB.decrypt2(new byte[]{}, 138);
        } else {
            configKey = StringDecoderB.decrypt2(new byte[]{}, 122);
        }
        UpdateManager.getInstance().checkUpdate(context.getPackageName(), new UpdateManager.UpdateCallback() {
            @Override
            public void onComplete() {
                String config = UpdateManager.getInstance().getConfig(configKey, "");
                boolean isSupported = true;
                // The device counts as supported only when the config is non-empty and contains
                // either the fixed marker or this device's product name; an empty config caches
                // false.
                if (TextUtils.isEmpty(config) || !(config.contains(StringDecryptor.decrypt2(new byte[]{}, 186)) || config.contains(Device.getProductName()))) {
                    isSupported = false;
                }
                AccountCache.getInstance(context).putBoolean(configKey, isSupported);
            }
        });
    }

    /**
     * 获取实例
     */
    public static SdkInitializer getInstance() {
        return InitializerHolder.instance;
    }

    /**
     * 是否启用
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * 设置是否启用，type为-1时不再更新
     *
     * @param enabled 是否启用
     * @param type    禁用code
     */
    public void setEnabled(boolean enabled, int type) {
        this.enabled = enabled;
        // The check reads the old type, so -1 is sticky: after setEnabled(false, -1), a later
        // setEnabled(true, 5) makes enabled true but leaves type at -1.
        if (this.type != -1) {
            this.type = type;
        }
    }

    /**
     * 初始化
     */
    public void initialize(Context context) {
        // A null context only logs an error, and no check or update is started.
        if (context == null) {
            LOG.e(StringDecoderB.decrypt2(new byte[]{}, 188), StringDecryptor.decrypt2(new byte[]{}, 52));
        } else {
            checkDevice(context);
            boolean pluginEnabled = TextUtils.equals(UpdateManager.getInstance().getConfig(StringDecryptor.decrypt2(new byte[]{}, 212), StringDecryptor.decrypt2(new byte[]{}, 3)), StringDecoderB.decrypt2(new byte[]{}, 105));
            UpdateManager instance2 = UpdateManager.getInstance();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(Build.VERSION_CODES.M);
            sb2.append("");
            // The minimum SDK level comes from configuration; M, API level 23, is supplied as the
            // second argument to both getConfig and stringToInt.
            int minSdk = Helpers.stringToInt(instance2.getConfig(StringDecryptor.decrypt2(new byte[]{}, 214), sb2.toString()), Build.VERSION_CODES.M);
            // Module updates run only when all four conditions hold: a third-party app, the plugin
            // flag matching the expected value, an OS level at or above minSdk, and a non-vivo
            // device.
            if (Helpers.isThirdApp() && pluginEnabled && Build.VERSION.SDK_INT >= minSdk && !Helpers.isVivoMobile()) {
                ModuleUpdateTask.checkUpdate(context);
            }
            StringBuilder sb3 = new StringBuilder();
            sb3.append(StringDecryptor.decrypt2(new byte[]{}, 106));
            sb3.append(Helpers.isVivoMobile());
            LOG.d(StringDecoderB.decrypt2(new byte[]{}, 42), sb3.toString());
        }
    }

    /**
     * 启动：上报数据后执行初始化
     */
    public void start(Context context) {
        // Re-enables before reporting, so later setMode calls are ignored until setEnabled(false,
        // ...) runs.
        this.enabled = true;
        Context appContext = context.getApplicationContext();
        // After a successful connect, the report uses report type 1 and the application context,
        // with the current time in milliseconds as a field; otherwise it carries the stored mode
        // and uses type as its report type.
        if (PluginConfig.getInstance().connect(context, this.type)) {
            HashMap<String, String> hashMap = new HashMap<>();
            StringBuilder sb = new StringBuilder();
            sb.append(System.currentTimeMillis());
            sb.append("");
            hashMap.put(StringDecoderB.decrypt2(new byte[]{}, 198), sb.toString());
            hashMap.put(StringDecoderB.decrypt2(new byte[]{}, 193), StringDecryptor.decrypt2(new byte[]{}, 201));
            hashMap.put(StringDecoderB.decrypt2(new byte[]{}, 32), StringDecryptor.decrypt2(new byte[]{}, 108));
            ReportHelper.reportWithParams(hashMap, appContext, 1, appContext.getPackageName(), null);
        } else {
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put(StringDecoderB.decrypt2(new byte[]{}, 255), StringDecoderB.decrypt2(new byte[]{}, 226));
            StringBuilder sb2 = new StringBuilder();
            sb2.append(this.mode);
            sb2.append("");
            hashMap2.put(StringDecryptor.decrypt2(new byte[]{}, 204), sb2.toString());
            ReportHelper.reportWithParams(hashMap2, context, this.type, context.getPackageName(), null);
        }
        // connect is called a second time instead of reusing the first result, and the session is
        // restarted only if this call returns false.
        if (!PluginConfig.getInstance().connect(context, this.type)) {
            SdkController.getInstance().restartSession();
        }
        LOG.d(StringDecoderB.decrypt2(new byte[]{}, 220), StringDecryptor.decrypt2(new byte[]{}, 92));
        // initialize runs on every start after reporting, whatever connect returned.
        initialize(context);
    }

    /**
     * 设置模式
     */
    public void setMode(int mode) {
        // Mode changes are ignored while enabled, so they only take effect between a disable and
        // the next start.
        if (this.enabled) {
            return;
        }
        this.mode = mode;
    }

    /**
     * The instance is built on first access to this holder, and getInstance always returns that
     * one object.
     */
    public static class InitializerHolder {
        public static final SdkInitializer instance = new SdkInitializer();
    }

}
