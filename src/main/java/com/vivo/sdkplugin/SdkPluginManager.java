/*
 * Fetches a plugin configuration and then polls a status endpoint. Both requests go through
 * appendCommonParams, HttpReporter and OrderParser, and every successful result lands in
 * handleConfigData on the main thread. An accepted result with status 1 either calls
 * launchLoginActivity at once or starts a RefreshCountDownTimer that calls it on finish, and
 * meanwhile schedules repeated status polls every intervalMinutes. orderInfo, countDownTimer and
 * refreshTask are shared state on one main-looper Handler, and init must run first because later
 * steps read context and appKey.
 */
package com.vivo.sdkplugin;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.model.OrderInfo;
import com.vivo.sdkplugin.parser.OrderParser;
import com.vivo.unionsdk.UrlConstants;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoadError;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.HttpReporter;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.update.SettingsReader;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class SdkPluginManager {
    private Context context;
    private String appKey;
    /**
     * Starts as an empty non-null object and is replaced by each accepted response;
     * requestPluginStatus reads its token and status, and launchLoginActivity reads its launch
     * parameter.
     */
    private OrderInfo orderInfo = new OrderInfo();
    private RefreshCountDownTimer countDownTimer;
    private Handler handler;
    private Runnable refreshTask;
    /**
     * Poll delay in minutes, replaced only by a positive refresh interval; scheduleRefresh turns
     * the default 10 into 600000 ms.
     */
    private long intervalMinutes = 10;
    /**
     * launchLoginActivity returns immediately while this is true.
     */
    private boolean launchPending = false;
    /**
     * Set by init; chooses which pair of report values launchLoginActivity sends.
     */
    private boolean checkNetwork = true;

    public SdkPluginManager() {
        // All refresh runnables and result handling are posted here, so they run on the main
        // thread, which is also where the CountDownTimer gets created.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static SdkPluginManager getInstance() {
        // The holder class is initialised on first access, so the instance is created once,
        // lazily, under the JVM's class-init locking.
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static final SdkPluginManager instance = new SdkPluginManager();
    }

    // Static accessors used by the callbacks and the timer.
    public static void rescheduleRefresh(SdkPluginManager manager) {
        manager.scheduleRefresh();
    }

    public static void requestStatus(SdkPluginManager manager) {
        manager.requestPluginStatus();
    }

    public static RefreshCountDownTimer getCountDownTimer(SdkPluginManager manager) {
        return manager.countDownTimer;
    }

    public static Context getContext(SdkPluginManager manager) {
        return manager.context;
    }

    public static void onConfigLoaded(SdkPluginManager manager, DataResult result) {
        manager.handleConfigData(result);
    }

    public static OrderInfo setPluginInfo(SdkPluginManager manager, OrderInfo info) {
        manager.orderInfo = info;
        return info;
    }

    public static long setIntervalMinutes(SdkPluginManager manager, long minutes) {
        manager.intervalMinutes = minutes;
        return minutes;
    }

    public static RefreshCountDownTimer setCountDownTimer(SdkPluginManager manager, RefreshCountDownTimer timer) {
        manager.countDownTimer = timer;
        return timer;
    }

    public static void showToast(SdkPluginManager manager, String message) {
        manager.showDebugToast(message);
    }

    @SuppressLint("LongLOGTag")
    public void init(Context context, String appKey, boolean checkNetwork) {
        LOG.i(StringDecryptor.decrypt2(new byte[]{}, 140),
                StringDecryptor.decrypt2(new byte[]{}, 53));
        this.context = context;
        this.appKey = appKey;
        this.checkNetwork = checkNetwork;
        fetchPluginConfig();
    }

    @SuppressLint("LongLOGTag")
    public void launchLoginActivity() {
        String flag = new StringBuilder()
            .append(StringDecoderB.decrypt2(new byte[]{}, 3))
            .append(LoginManager.getInstance().isAnyActivityVisible())
            .toString();
        LOG.i(
            StringDecryptor.decrypt2(new byte[]{}, 145),
            flag
        );
        // Nothing is reported or launched while a launch is pending.
        if (launchPending) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        String sdkVersion = StringDecoderB.decrypt2(new byte[]{}, 138);
        map.put(StringDecryptor.decrypt2(new byte[]{}, 41), sdkVersion);
        // With no activity visible, the result is reported and the process is killed 2000 ms later
        // on the main thread instead of starting any activity.
        if (!LoginManager.getInstance().isAnyActivityVisible()) {
            map.put(StringDecoderB.decrypt2(new byte[]{}, 58), StringDecoderB.decrypt2(new byte[]{}, 169));
            ReportHelper.reportPluginResult(map, context);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Helpers.killCurrentProcess();
                }
            }, 2000);
            return;
        }
        try {
            Intent intent = new Intent(StringDecoderB.decrypt2(new byte[]{}, 227));
            HashMap<String, String> reportParams = new HashMap<>();
            // Offline-check disabled and network up gives one value set with code 1001; every
            // other case sends code 1004, the order's launch parameter when present, and the
            // package name.
            if (!checkNetwork && NetworkUnit.isNetConnected(context)) {
                map.put(StringDecoderB.decrypt2(new byte[]{}, 254),
                        StringDecoderB.decrypt2(new byte[]{}, 171));
                reportParams.put(StringDecoderB.decrypt2(new byte[]{}, 176),
                        StringDecoderB.decrypt2(new byte[]{}, 103));
                reportParams.put(StringDecryptor.decrypt2(new byte[]{}, 53),
                        StringDecoderB.decrypt2(new byte[]{}, 40));
                reportParams.put(StringDecryptor.decrypt2(new byte[]{}, 52), String.valueOf(1001));
            } else {
                map.put(StringDecryptor.decrypt2(new byte[]{}, 40),
                        StringDecryptor.decrypt2(new byte[]{}, 93));
                reportParams.put(StringDecryptor.decrypt2(new byte[]{}, 79), String.valueOf(1004));
                if (orderInfo != null) {
                    reportParams.put(StringDecryptor.decrypt2(new byte[]{}, 20), orderInfo.getLaunchParam());
                }
                reportParams.put(StringDecryptor.decrypt2(new byte[]{}, 249), context.getPackageName());
            }
            ReportHelper.reportPluginResult(map, context);
            // The package name is added in both branches before appendParams merges reportParams
            // into the base string to build the intent's data URI.
            reportParams.put(StringDecryptor.decrypt2(new byte[]{}, 193), context.getPackageName());
            // FLAG_ACTIVITY_NEW_TASK
            intent.setFlags(268435456);
            intent.setData(Uri.parse(UrlHelpers.appendParams(StringDecoderB.decrypt2(new byte[]{}, 78), reportParams)));
            // Limits resolution of the intent to activities in the host app's own package.
            intent.setPackage(context.getPackageName());
            context.startActivity(intent);
        } catch (Exception e) {
            String msg = StringDecoderB.decrypt2(new byte[]{}, 204) + e;
            LOG.e(StringDecryptor.decrypt2(new byte[]{}, 217), msg);
        }
    }

    /**
     * Fills the caller's map in place: appKey (null if init was not called), an extra pair on
     * non-vivo devices, the package name, a fixed flag pair, then device parameters.
     */
    private void appendCommonParams(HashMap<String, String> params) {
        String pkg = context.getPackageName();
        String appKey = this.appKey;
        params.put(StringDecryptor.decrypt2(new byte[]{}, 237), appKey);
        if (!Helpers.isVivoMobile()) {
            String mobileValue = StringDecryptor.decrypt2(new byte[]{}, 99);
            String mobileKey = StringDecryptor.decrypt2(new byte[]{}, 163);
            params.put(mobileKey, mobileValue);
        }
        String regionKey = StringDecoderB.decrypt2(new byte[]{}, 120);
        String accountFlagKey = StringDecryptor.decrypt2(new byte[]{}, 250);
        String accountFlagValue = StringDecryptor.decrypt2(new byte[]{}, 111);
        params.put(regionKey, pkg);
        params.put(accountFlagKey, accountFlagValue);
        UrlHelpers.appendDeviceParams(context, params);
    }

    private void requestPluginStatus() {
        HashMap<String, String> params = new HashMap<>();
        appendCommonParams(params);
        // Token and status are sent only when a non-empty token exists; status is sent as its
        // decimal string, e.g. 1 becomes "1".
        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getToken())) {
            String fetchToken = orderInfo.getToken();
            String orderIdKey = StringDecoderB.decrypt2(new byte[]{}, 39);
            params.put(orderIdKey, fetchToken);
            fetchToken = String.valueOf(orderInfo.getStatus());
            String orderIdKey2 = StringDecryptor.decrypt2(new byte[]{}, 202);
            params.put(orderIdKey2, fetchToken);
        }

        // Success reuses the config handler; failure just schedules another poll, so polling
        // continues after network errors.
        DataLoadCallback pluginCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(DataResult result) {
                onConfigLoaded(SdkPluginManager.this, result);
            }

            @Override
            public void onDataLoadFailed(DataLoadError error) {
                rescheduleRefresh(SdkPluginManager.this);
            }
        };
        HttpReporter.loadData(UrlConstants.PLUGIN_STATUS_URL, params, pluginCallback, new OrderParser());
    }

    private void showDebugToast(String message) {
        // Toasts are suppressed while no activity is visible; the 0 is Toast.LENGTH_SHORT.
        if (!LoginManager.getInstance().isAnyActivityVisible()) {
            return;
        }
        Toast.makeText(context, message, 0).show();
    }

    /**
     * A failed config load is not retried directly; it schedules a status poll after
     * intervalMinutes instead.
     */
    public void fetchPluginConfig() {
        String pkgHint = StringDecoderB.decrypt2(new byte[]{}, 71);
        String pkgName = StringDecoderB.decrypt2(new byte[]{}, 96);
        LOG.i(pkgHint, pkgName);

        HashMap<String, String> params = new HashMap<>();
        appendCommonParams(params);

        DataLoadCallback configCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(DataResult result) {
                String tag = StringDecryptor.decrypt2(new byte[]{}, 80);
                String resultMsg = StringDecoderB.decrypt2(new byte[]{}, 249);
                LOG.i(tag, resultMsg);
                onConfigLoaded(SdkPluginManager.this, result);
            }

            @Override
            public void onDataLoadFailed(DataLoadError error) {
                String errPrefix = StringDecoderB.decrypt2(new byte[]{}, 219);
                String errMsg = errPrefix + error.toString();
                String tag = StringDecoderB.decrypt2(new byte[]{}, 165);
                LOG.i(tag, errMsg);
                rescheduleRefresh(SdkPluginManager.this);
            }
        };
        HttpReporter.loadData(UrlConstants.PLUGIN_CONFIG_URL, params, configCallback, new OrderParser());
    }

    private void handleConfigData(DataResult data) {
        LOG.i(StringDecoderB.decrypt2(new byte[]{}, 213), StringDecoderB.decrypt2(new byte[]{}, 91));
        // Posting to the main handler serialises changes to orderInfo, the timer and the poll
        // task, and creates the timer on the main looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Results that are not an OrderInfo, or whose status is not 1, are ignored and
                // leave the previous order and timer running.
                if (!(data instanceof OrderInfo)) return;
                OrderInfo info = (OrderInfo) data;
                if (info.getStatus() != 1) return;
                setPluginInfo(SdkPluginManager.this, info);
                int delay = info.getCountdownMinutes();
                // A zero or negative countdown launches immediately, with no timer and no further
                // poll scheduled.
                if (delay <= 0) {
                    launchLoginActivity();
                    return;
                }
                int interval = info.getRefreshInterval();
                if (interval > 0) {
                    setIntervalMinutes(SdkPluginManager.this, interval);
                }
                // Cancelling first keeps a single countdown alive; each accepted response restarts
                // it from the full delay.
                if (getCountDownTimer(SdkPluginManager.this) != null) {
                    getCountDownTimer(SdkPluginManager.this).cancel();
                }
                setCountDownTimer(SdkPluginManager.this,
                        new RefreshCountDownTimer((long) delay * 60000L, 30000L));
                getCountDownTimer(SdkPluginManager.this).start();
                // Queues the next status poll after the new interval.
                rescheduleRefresh(SdkPluginManager.this);
            }
        });
    }

    private void scheduleRefresh() {
        try {
            // Drops any queued poll before posting a new one, so this path keeps at most one
            // refresh runnable pending; failures here are only logged.
            handler.removeCallbacks(refreshTask);
        } catch (Exception e) {
            LOG.i(StringDecryptor.decrypt2(new byte[]{}, 198),
                    StringDecoderB.decrypt2(new byte[]{}, 32) + e);
        }
        refreshTask = new Runnable() {
            @Override
            public void run() {
                requestPluginStatus();
            }
        };
        // Minutes to milliseconds, e.g. 10 gives 600000.
        handler.postDelayed(refreshTask, intervalMinutes * 60000L);
    }

    /**
     * Inner class, so its callbacks use the outer context, showDebugToast and launchLoginActivity.
     */
    public class RefreshCountDownTimer extends CountDownTimer {
        /**
         * Per timer instance, so every new countdown can show the warning once.
         */
        private boolean warningShown = false;

        public RefreshCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("LongLOGTag")
        @Override
        public void onTick(long millisUntilFinished) {
            String tickMsg = StringDecoderB.decrypt2(new byte[]{}, 140) + millisUntilFinished;
            LOG.i(StringDecryptor.decrypt2(new byte[]{}, 228), tickMsg);

            // Show the warning once, when ten minutes (rounded up) remain.
            long displayMinutes = (millisUntilFinished + 59999L) / 1000L / 60L;
            // Rounding up makes any remaining time in (540000, 600000] ms read as 10. For example,
            // 599999 gives 659998/1000 = 659, then 659/60 = 10, while 540000 gives 9. With 30 s
            // ticks one or two ticks land in this window, and the flag limits the toast to one.
            if ((int) displayMinutes == 10 && !warningShown) {
                warningShown = true;
                // The warning text is looked up through SettingsReader and shown only if an
                // activity is visible.
                String warning = new SettingsReader(SdkPluginManager.this.context)
                        .getString(StringDecryptor.decrypt2(new byte[]{}, 241),
                        StringDecryptor.decrypt2(new byte[]{}, 37));
                showDebugToast(warning);
            }
        }

        @SuppressLint("LongLOGTag")
        @Override
        public void onFinish() {
            String finishMsg = StringDecoderB.decrypt2(new byte[]{}, 59);
            String reason = StringDecryptor.decrypt2(new byte[]{}, 33);
            LOG.i(finishMsg, reason);
            // Finishing the countdown takes the same path as a zero countdown in handleConfigData.
            launchLoginActivity();
        }
    }
}
