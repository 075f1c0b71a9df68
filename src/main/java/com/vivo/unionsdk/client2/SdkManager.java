/*
 * Singleton that drives SDK startup. initialize sets up monitoring, config and the HTTPS hostname
 * check, then has ClientLoader load the real client; InitLoadCallback later stores that client
 * back through the static setters. Meanwhile callers get a dynamic ISdkClient proxy that records
 * each call in the SdkInitQueue rather than invoking a client, so calls made before loading
 * completes are kept. initWithCallback then starts that queue with the loaded client and the
 * collected config parameters. The static accessors taking a manager let the callback classes in
 * this package read and write its private state.
 */
package com.vivo.unionsdk.client2;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.account.SdkInitializer;
import com.vivo.unionsdk.activity.tracker.ActivityTracker;
import com.vivo.unionsdk.m.b.dispatch.MethodCall;
import com.vivo.unionsdk.m.b.dispatch.SdkInitQueue;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.manifest.SdkGuard;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.ssl.StrictHostnameVerifier;
import com.vivo.unionsdk.update.UpdateManager;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class SdkManager {
    /**
     * Methods the proxy drops when DoubleCallInterceptor flags a repeat call. Filled once in the
     * static block.
     */
    private static final Set<String> blockedMethodNames = new HashSet<>();
    /**
     * Superset of blockedMethodNames plus three more names. A call to any of these makes the proxy
     * fetch device IDs through MiitIds before queueing it.
     */
    private static final Set<String> allBlockedMethodNames = new HashSet<>();
    private Context appContext;
    private ISdkClient remoteClient;
    /**
     * Base verifier that the replacement default HTTPS check defers to, for hosts not on its deny
     * list.
     */
    private final HostnameVerifier hostnameVerifier = new StrictHostnameVerifier(false);
    /**
     * Key/value pairs gathered from VivoConfigInfo and putConfigParam, then handed to the init
     * queue. Nothing here ever clears them.
     */
    private final Map<String, String> configParams = new HashMap<>();
    private ISdkClient loadedClient;

    /**
     * Stays 1 until initialize copies the type from VivoConfigInfo. The proxy reads it when
     * enabling SdkInitializer.
     */
    private int appType = 1;
    private final SdkInitQueue initQueue = new SdkInitQueue();
    /**
     * Registered in initialize and cleared by collectActivityInfo, so it serves one collection
     * only.
     */
    private ActivityTracker activityInfoCollector = new ActivityTracker();
    private SdkInitCallback initCallback;
    private ISdkClient proxyClient;

    private SdkManager() {
    }

    /**
     * Holder-class idiom: the JVM creates the instance once, on first use of the holder.
     */
    public static class SingletonHolder {
        private static final SdkManager instance = new SdkManager();

        public static SdkManager getInstance() {
            return instance;
        }
    }

    public static SdkManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Created lazily and cached. initialize calls this so the proxy exists before any client has
     * loaded.
     */
    public ISdkClient getProxyClient() {
        if (proxyClient == null) {
            proxyClient = createProxyClient();
        }
        return proxyClient;
    }

    public ClassLoader getClientClassLoader() {
        // Before a client loads, this is the SDK's own loader. After that, it is the loader that
        // defined the remote client's class.
        return remoteClient == null ? SdkManager.class.getClassLoader() : remoteClient.getClass().getClassLoader();
    }

    /**
     * Replaces the process-wide default HTTPS hostname verifier. This happens only when one config
     * value differs from a fixed switch value and a config string contains this app's package
     * name.
     */
    private void applySslConfig(final Context context) {
        try {
            // An early return here leaves the existing default verifier untouched.
            if (TextUtils.equals(UpdateManager.getInstance().getConfig(StringDecoderB.decode2(new byte[]{ }, 105), StringDecoderB.decode2(new byte[]{ }, 144)), StringDecoderB.decode2(new byte[]{ }, 87))) {
                return;
            }
            // contains is a substring test on the whole config string, so a package name that is
            // part of a longer listed name also matches.
            if (!UpdateManager.getInstance().getConfig(StringDecryptor.decrypt2(new byte[]{ }, 48), "").contains(context.getPackageName())) {
                return;
            }
            final String allowedHosts = UpdateManager.getInstance().getConfig(StringDecoderB.decode2(new byte[]{ }, 125), "");
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                public boolean verify(String hostname, SSLSession session) {
                    // Listed hosts are rejected outright, whatever the variable name suggests. The
                    // test is a substring match: host "a.com" is rejected when the list holds
                    // "data.com".
                    if (!TextUtils.isEmpty(allowedHosts) && allowedHosts.contains(hostname)) {
                        LOG.e(StringDecryptor.decrypt2(new byte[]{ }, 180), StringDecryptor.decrypt2(new byte[]{ }, 89));
                        return false;
                    }
                    try {
                        // Every other host is judged by the manager's strict verifier.
                        return SdkManager
                            .this.hostnameVerifier.verify(hostname, session);
                    } catch (Exception e) {
                        // a failing verifier never lets the host through
                        return false;
                    }
                }
            });
        } catch (Exception e) {
            // A config or setup error is logged and leaves the previous default verifier in place.
            LOG.e(StringDecoderB.decode2(new byte[]{ }, 16), StringDecoderB.decode2(new byte[]{ }, 252), e);
        }
    }

    /**
     * Order matters here. appContext, configParams and appType must be set before the proxy and
     * the loader callbacks read them.
     */
    public void initialize(Context context, String appId, VivoConfigInfo info) {
        SdkGuard.verifyClientClasses();
        UpdateManager.getInstance().init(context);
        StabilityReporter.StabilityRecord record = new StabilityReporter.StabilityRecord();
        // InitLoadCallback measures loadDuration from this same start.
        long start = System.currentTimeMillis();
        this.appContext = context.getApplicationContext();
        StabilityMonitor.getInstance().start(context);
        if (this.activityInfoCollector != null)
            this.activityInfoCollector.register(context);
        info.appendToMap(this.configParams);
        this.appType = info.getAppType();
        SdkInitializer.getInstance().setEnabled(info.isPassPrivacy(), info.getAppType());
        getProxyClient();
        applySslConfig(context);

        ClientLoader clientLoader = new ClientLoader();
        // Loading may finish later. InitLoadCallback then sets remoteClient and loadedClient and
        // schedules client init.
        clientLoader.start(context, new InitLoadCallback(this, clientLoader, record, start, context, appId, info), info.getAppType());
        // Covers only the time until clientLoader.start returns, not any loading that completes
        // afterwards.
        record.totalDuration = System.currentTimeMillis() - start;
    }

    public void setInitCallback(SdkInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void putConfigParam(String key, String value) {
        this.configParams.put(key, value);
    }

    /**
     * Passes loadedClient as InitLoadCallback stored it, which is null if loading has not
     * finished. The inner callback only logs; the caller's own callback from info goes as the last
     * argument.
     */
    public void initWithCallback(Context context, String appId, VivoConfigInfo info) {
        info.appendToMap(this.configParams);
        initQueue.start(this.loadedClient, context, appId, this.configParams, new SdkInitCallback() {
            public void onInitFinished() {
                LOG.i(StringDecoderB.decode2(new byte[]{ }, 119), StringDecryptor.decrypt2(new byte[]{ }, 103));
            }
        }, info.getInitCallback());
    }



    /**
     * Builds a fixed-key map holding the event name and value, plus a flag. The flag takes one of
     * two values depending on whether eventName equals one specific name. The map is then sent
     * through ReportHelper with its defaults.
     */
    public void reportEvent(Context context, String eventName, String eventValue) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt2(new byte[]{ }, 136), StringDecoderB.decode2(new byte[]{ }, 40));
        params.put(StringDecoderB.decode2(new byte[]{ }, 79), eventName);
        params.put(StringDecoderB.decode2(new byte[]{ }, 232), eventValue);
        params.put(StringDecoderB.decode2(new byte[]{ }, 10), TextUtils.equals(StringDecryptor.decrypt2(new byte[]{ }, 114), eventName) ? StringDecoderB.decode2(new byte[]{ }, 78) : StringDecoderB.decode2(new byte[]{ }, 124));
        ReportHelper.reportWithDefaults(params, context);
    }

    /**
     * One-shot: unregisters the tracker, returns what it gathered and drops it. Later calls return
     * an empty array, and a later initialize registers nothing.
     */
    public SparseArray<ActivityInfo> collectActivityInfo(Context context) {
        if (this.activityInfoCollector == null)
            return new SparseArray<>();
        this.activityInfoCollector.unregister(context);
        SparseArray<ActivityInfo> ret = this.activityInfoCollector.getActivityInfos();
        this.activityInfoCollector = null;
        return ret;
    }

    /**
     * Returns the static set itself, not a copy, so changes through it alter what the proxy drops.
     */
    public static Set getBlockedMethodNames() {
        return blockedMethodNames;
    }

    public static Set getAllBlockedMethodNames() {
        return allBlockedMethodNames;
    }

    static  {
        blockedMethodNames.add(StringDecryptor.decrypt2(new byte[]{ }, 83));
        blockedMethodNames.add(StringDecoderB.decode2(new byte[]{ }, 63));
        blockedMethodNames.add(StringDecoderB.decode2(new byte[]{ }, 219));
        // Must follow the three adds above so the superset includes them.
        allBlockedMethodNames.addAll(blockedMethodNames);
        allBlockedMethodNames.add(StringDecryptor.decrypt2(new byte[]{ }, 20));
        allBlockedMethodNames.add(StringDecoderB.decode2(new byte[]{ }, 186));
        allBlockedMethodNames.add(StringDecryptor.decrypt2(new byte[]{ }, 243));
    }

    /**
     * The handler returns null for every call, so the proxy never yields a result; it only
     * filters, logs and queues calls.
     */
    private ISdkClient createProxyClient() {
        Class[] interfaces = new Class[1];
        interfaces[0] = ISdkClient.class;
        InvocationHandler invocationHandler = new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                // A blocked method is dropped only when DoubleCallInterceptor also flags its
                // signature; otherwise it proceeds like any other call.
                if (SdkManager.getBlockedMethodNames().contains(method.getName()) && DoubleCallInterceptor.intercept(method.toGenericString())) {
                    String error = StringDecoderB.decode2(new byte[]{ }, 251) + method.toGenericString();
                    LOG.e(StringDecoderB.decode2(new byte[]{ }, 247), error);
                    return null;
                }
                String logMessage = StringDecoderB.decode2(new byte[]{ }, 232) + method.toGenericString() + StringDecoderB.decode2(new byte[]{ }, 127) + Helpers.isDynamicEnv();
                LOG.d(StringDecryptor.decrypt2(new byte[]{ }, 177), logMessage);
                String methodName = method.getName();

                // One specific method name enables SdkInitializer with the current appType,
                // whatever privacy flag initialize passed.
                if (TextUtils.equals(StringDecoderB.decode2(new byte[]{ }, 5), methodName)) {
                    SdkInitializer.getInstance().setEnabled(true, SdkManager.getAppType(SdkManager.this));
                }

                if (SdkManager.getAllBlockedMethodNames().contains(method.getName())) {
                    // Uses the context set in initialize, which is null before that runs.
                    MiitIds.getDeviceAvalidIds(SdkManager.getAppContext(SdkManager.this));
                }

                // Every call that is not dropped is wrapped with its arguments and queued, whether
                // or not the remote client has loaded.
                MethodCall methodCall = new MethodCall(method, args);
                SdkManager.getInitQueue(SdkManager.this).enqueue(methodCall);

                // A missing client only produces a warning; the call stays queued.
                if (SdkManager.getRemoteClient(SdkManager.this) == null) {
                    String warning = StringDecoderB.decode2(new byte[]{ }, 81) + method.toGenericString();
                    LOG.w(StringDecoderB.decode2(new byte[]{ }, 232), warning);
                }
                return null;
            }
        };
        // The proxy class is defined by the SDK's own class loader, not the plugin's.
        return (ISdkClient) Proxy.newProxyInstance(SdkManager.class.getClassLoader(),
                interfaces, invocationHandler);
    }

    public static Context getAppContext(SdkManager manager) {
        return manager.appContext;
    }

    public static HostnameVerifier getHostnameVerifier(SdkManager manager) {
        return manager.hostnameVerifier;
    }

    public static ISdkClient getRemoteClient(SdkManager manager) {
        return manager.remoteClient;
    }

    /**
     * Returns the stored client, as setRemoteClient does.
     */
    public static ISdkClient setLoadedClient(SdkManager manager, ISdkClient client) {
        manager.loadedClient = client;
        return client;
    }

    public static SdkInitQueue getInitQueue(SdkManager manager) {
        return manager.initQueue;
    }

    public static int getAppType(SdkManager manager) {
        return manager.appType;
    }

    public static SdkInitCallback getInitCallback(SdkManager manager) {
        return manager.initCallback;
    }

    public static Map getConfigParams(SdkManager manager) {
        return manager.configParams;
    }

    public static ISdkClient setRemoteClient(SdkManager manager, ISdkClient client) {
        manager.remoteClient = client;
        return client;
    }
}
