/*
 * Keeps a cached server configuration current and tells waiting callers when they may read it.
 * init must run first, because it creates the SettingsReader cache, the callback list and the
 * main-thread Handler that the other methods use. checkUpdate queues a callback, judges freshness
 * from a package list and the last fetch time, and otherwise posts a request whose reply is saved
 * through configCache. Each completed check drains the whole callback queue on the main thread.
 */
package com.vivo.unionsdk.update;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.AccountCache;
import com.vivo.unionsdk.StringResources;
import com.vivo.unionsdk.account.CookieSync;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoadError;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.HttpReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class UpdateManager {

    private Context appContext;
    private SettingsReader configCache;
    /**
     * A Vector, whose single operations are synchronized, since checkUpdate may add from any
     * thread while the drain runs on the main thread.
     */
    private List<UpdateCallback> callbacks;
    private Handler handler;
    private boolean loading;
    /**
     * Default freshness window in minutes, used when the cache holds no limit value.
     */
    private static long ENABLE_LIMIT_MINUTES = 60L;
    private static long MINUTE_MS = 60 * 1000L;

    private UpdateManager() {
    }

    public static class SingleTon {
        private static final UpdateManager INSTANCE = new UpdateManager();

        public static UpdateManager get() {
            return INSTANCE;
        }
    }

    public static UpdateManager getInstance() {
        return SingleTon.get();
    }

    public void init(Context context) {
        this.appContext = context.getApplicationContext();
        this.configCache = new SettingsReader(appContext);
        this.callbacks = new Vector<>();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public String getConfig(String key, String defaultValue) {
        return this.configCache.getString(key, defaultValue);
    }

    public void checkUpdate(String packageName, UpdateCallback callback) {
        LOG.i(StringDecryptor.decrypt2(new byte[]{}, 108), StringDecryptor.decrypt2(new byte[]{}, 88) + packageName);

        // A null callback still runs the check but adds nothing to the queue.
        if (callback != null) {
            callbacks.add(callback);
        }

        boolean pkgEnabled = false;
        String pkgList = configCache.getString(StringDecoderB.decode(new byte[]{}, 69), "");
        // This is a substring test, so a package whose name appears inside a longer listed entry
        // also matches.
        if (!TextUtils.isEmpty(packageName) && pkgList.contains(packageName)) {
            LOG.i(StringDecryptor.decrypt2(new byte[]{}, 245), StringDecoderB.decode(new byte[]{}, 121));
            pkgEnabled = true;
        }

        long lastRequestTime = AccountCache.getInstance(appContext).getLastUpdateTime();
        try {
            // the cached config stays valid for the configured number of minutes
            long limit = Integer.parseInt(configCache.getString(StringDecryptor.decrypt2(new byte[]{}, 100), String.valueOf(ENABLE_LIMIT_MINUTES))) * MINUTE_MS;
            LOG.i(StringDecoderB.decode(new byte[]{}, 57), StringDecoderB.decode(new byte[]{}, 158) + limit);
            LOG.i(StringDecoderB.decode(new byte[]{}, 150), StringDecoderB.decode(new byte[]{}, 150) + lastRequestTime);
            LOG.i(StringDecoderB.decode(new byte[]{}, 51), StringDecryptor.decrypt2(new byte[]{}, 18) + System.currentTimeMillis());
            // Fresh when the last fetch is younger than limit; with lastRequestTime 0, meaning
            // never fetched, this fails for any realistic limit.
            if (limit + lastRequestTime > System.currentTimeMillis()) {
                pkgEnabled = true;
            }
        } catch (Exception e) {
            LOG.e(StringDecoderB.decode(new byte[]{}, 181), StringDecoderB.decode(new byte[]{}, 166) + e);
        }

        if (pkgEnabled) {
            dispatchCallbacks();
            return;
        }
        // With an earlier fetch on record, callers are released at once to use the existing cache
        // while a new request runs; on a first run they wait for the reply.
        if (lastRequestTime != 0) {
            dispatchCallbacks();
        }
        requestUpdate(packageName);
    }

    private void dispatchCallbacks() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Every callback queued before this runs is notified, then the list is emptied so
                // each fires once.
                for (UpdateCallback cb : callbacks) {
                    cb.onComplete();
                }
                callbacks.clear();
            }
        });
    }

    private void requestUpdate(String packageName) {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoderB.decode(new byte[]{}, 17), StringDecryptor.decrypt2(new byte[]{}, 14));
        params.put(StringDecryptor.decrypt2(new byte[]{}, 60), packageName);
        params.put(StringDecoderB.decode(new byte[]{}, 219), StringDecryptor.decrypt2(new byte[]{}, 92));
        // The value stored under this settings key is sent only on Android 10 (API 29) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            SettingsReader reader = new SettingsReader(appContext);
            String aid = reader.getString(StringDecoderB.decode(new byte[]{}, 145), "");
            params.put(StringDecoderB.decode(new byte[]{}, 35), aid);
        }
        String account = CookieSync.init(appContext).getLastAccount();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 98), account);
        HttpReporter.post(StringResources.updateUrl, params, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(DataLoadError error) {
                // Failure still releases waiting callbacks, so they proceed with whatever the
                // cache holds, and the fetch time is not renewed.
                LOG.i(StringDecoderB.decode(new byte[]{}, 138), StringDecryptor.decrypt2(new byte[]{}, 159) + error.toString());
                dispatchCallbacks();
                loading = false;
            }

            @Override
            public void onDataLoadSucceeded(DataResult result) {
                Map<String, String> config = (Map<String, String>) result.getData();
                if (config != null) {
                    configCache.saveAll(config);
                }
                dispatchCallbacks();
                // Only a successful reply records the fetch time that later checks compare against
                // the limit.
                AccountCache.getInstance(appContext).setLastUpdateTime(System.currentTimeMillis());
                loading = false;
            }
        }, new ResponseParser(appContext));
    }

    public interface UpdateCallback {
        void onComplete();
    }
}
