/*
 * Obtains a server-issued device identifier, reports it to a registered callback, and falls back
 * to locally stored or derived values when no server id exists. One instance, reached through
 * Holder, owns a request counter, a Settings2 object and two anonymous parts. The collect task
 * waits in one-second steps and then posts the locally stored identifier through a Sender. The
 * response callback parses the reply: on success handleResponse persists and caches the id and
 * stops scheduled tasks. On final failure it saves the request body to ReportStore and sends a
 * negative code to the callback; getDeviceId walks a fixed cascade of sources.
 */
package com.vivo.mobilead.antifraud.deviceid;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.cellinfo.CellInfoUtil;
import com.vivo.mobilead.antifraud.codec.HashUtil;
import com.vivo.mobilead.antifraud.codec.StringUtils;
import com.vivo.mobilead.antifraud.task.Scheduler;
import com.vivo.mobilead.antifraud.task.Task;
import com.vivo.mobilead.antifraud.net.Api;
import com.vivo.mobilead.antifraud.net.Sender;
import com.vivo.mobilead.antifraud.report.AntiFraudReporter;
import com.vivo.mobilead.antifraud.report.AppConfig;
import com.vivo.mobilead.antifraud.report.ContextHolder;
import com.vivo.mobilead.antifraud.report.config.Store;
import com.vivo.mobilead.antifraud.report.store.ReportStore;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Implements both IdSource and Identifier so it can act as both suppliers that its own Settings2
 * queries right before each send.
 */
public class DeviceIdProvider implements IdSource, Identifier {
    /**
     * Negative failure codes passed to the server-id callback's onError; the mapping from response
     * codes is in requestCallback.onError.
     */
    private static final int ERROR_UNKNOWN = -1;
    private static final int ERROR_RETRY = -2;
    private static final int ERROR_FAILED = -3;
    private static int fallbackCode = -4;
    /**
     * Counts collect-task ticks since the last send; it is reset to 0 whenever the task decides to
     * send.
     */
    private AtomicInteger requestCount;
    private Settings2 settings;
    private Task collectTask;
    private Sender.Callback<Object> requestCallback;
    /**
     * Null, so a Settings2 built with the full constructor has null sessionId and sourceName until
     * a send task fills them in.
     */
    private static final String unsetValue = null;

    /**
     * The instance is created once, when the Holder class is first initialized, so the first call
     * pays the construction cost.
     */
    public static DeviceIdProvider getInstance() {
        return DeviceIdProvider.Holder.getInstance();
    }

    private DeviceIdProvider() {
        this.requestCount = new AtomicInteger(0);
        this.collectTask = new Task(true, 1) {
            @Override
            public final void run() {
                try {
                    AppConfig config = ContextHolder.getInstance().getConfig();
                    // A missing config yields 0, which makes the test below true at once, so the
                    // task sends immediately instead of waiting.
                    int maxRequests = config != null ? config.getMaxRequests() : 0;
                    // Reschedules itself once a second while the configured limit allows it
                    if (maxRequests <= 0 || CellInfoUtil.isAvailable()
                            || DeviceIdProvider.getRequestCount(DeviceIdProvider.this).incrementAndGet() > maxRequests) {
                        // This point is reached at once if the limit is not positive or
                        // CellInfoUtil reports availability (the counter is then not incremented);
                        // otherwise after the limit is passed. For example, with a limit of 3,
                        // ticks 1 to 3 reschedule and tick 4 (4 > 3) sends.
                        DeviceIdProvider.getRequestCount(DeviceIdProvider.this).set(0);
                        final Settings2 localSettings = DeviceIdProvider.getSettings(DeviceIdProvider.this);
                        // When the option is disabled the counter is still reset, but nothing is
                        // sent and the task is not rescheduled.
                        if (VivoAntiFraud.option.isEnabled()) {
                            new Task(localSettings.async, localSettings.retries, false, 0L, false) {
                                @Override
                                public final void run() {
                                    try {
                                        // Session id and source name are re-read right before each
                                        // send, so the post reflects the current secure mode and
                                        // config.
                                        if (Settings2.getIdSource(localSettings) != null) {
                                            Settings2.setSessionId(localSettings, Settings2.getIdSource(localSettings).getIdentifier());
                                        }

                                        if (Settings2.getTask(localSettings) != null) {
                                            Settings2.setSourceName(localSettings, Settings2.getTask(localSettings).getPackageName());
                                        }

                                        // The endpoint is built from the supplied package name
                                        // plus the option's app id and key.
                                        Api api = Api.create(Settings2.getSourceName(localSettings), VivoAntiFraud.option.getAppId(), VivoAntiFraud.option.getAppKey());
                                        // The boolean handed to post depends only on whether the
                                        // session id contains a fixed marker; if no session id was
                                        // supplied it is still null here and the catch below
                                        // swallows the failure.
                                        boolean hasSessionId = Settings2.getSessionId(localSettings).contains(StringDecoderB.decrypt(new byte[]{}, 13));
                                        (new Sender()).setApi(api).post(Settings2.getSessionId(localSettings).getBytes(StringDecoderB.decrypt(new byte[]{}, 60)), hasSessionId, null, localSettings.request);
                                    } catch (Exception ex) {
                                    }

                                }
                            }.execute();
                        }
                    } else {
                        // Runs this same task again after 1000 ms; each run increments the counter
                        // once.
                        Scheduler.getInstance().schedule(this, 1, 1000L, false);
                    }
                } catch (Exception ex) {
                }

            }
        };
        this.requestCallback = new Sender.Callback<Object>(true, 2) {
            @Override
            public final void onResponse(String data) {
                try {
                    // The reply must be JSON with an integer code field; a parse failure is
                    // swallowed and neither success nor error is reported.
                    JSONObject response = new JSONObject(data);
                    int code = response.getInt(StringDecoderB.decrypt(new byte[]{}, 109));
                    switch (code) {
                        // 1100 is the only code treated as success; if the request was aborted the
                        // callback receives ERROR_FAILED and the body is not examined.
                        case 1100:
                            if (this.request.aborted) {
                                VivoAntiFraud.getServerIdCallback().onError(ERROR_FAILED);
                                return;
                            }

                            // A 1100 reply without a usable id goes through onError with code
                            // 1100, so it follows the same retry and failure path as other errors.
                            if (!DeviceIdProvider.this.handleResponse(response)) {
                                this.onError("", code);
                            }
                            break;
                        default:
                            this.onError("", code);
                    }
                } catch (Exception ex) {
                }

            }

            @Override
            public final boolean onError(String msg, int code) {
                // On 1902 with a retry left, the body is replaced with the stored id for the
                // current secure mode before the base handler retries. With maxRetries 3,
                // retryCount 1 swaps (2 < 3) but retryCount 2 does not (3 < 3 is false).
                if (code == 1902 && this.request.retryCount + 1 < this.request.maxRetries) {
                    boolean secureMode = VivoAntiFraud.option.isSecureMode();
                    int flags = secureMode ? 1 : 0;
                    this.request.body = IdStore.getInstance().getIdFor(flags).getBytes();
                }

                // A true result from the base handler is treated as a final failure: the body is
                // kept for later reporting and the callback is told.
                boolean result = super.onError(msg, code);
                if (result) {
                    ReportStore.getInstance().save(new String(this.request.body), this.request.url);
                    // Mapping: codes 0 and 1 become ERROR_UNKNOWN, 2 and 3 become ERROR_RETRY, and
                    // any other code, including 1100 and 1902, stays ERROR_FAILED.
                    int failCode = ERROR_FAILED;
                    switch (code) {
                        case 0:
                        case 1:
                            failCode = ERROR_UNKNOWN;
                            break;
                        case 2:
                        case 3:
                            failCode = ERROR_RETRY;
                    }

                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(failCode);
                    }
                }

                return result;
            }
        };
        // The settings use this object for both the identifier and the package name, and route
        // replies to requestCallback.
        this.settings = new Settings2(this, this, true, 1, this.requestCallback, "");
    }

    /**
     * Delegates to the private constructor; Holder creates the single instance through it.
     */
    public DeviceIdProvider(byte b) {
        this();
    }

    /**
     * Returns null when sourceName is empty. A sourceName with a certain prefix is returned
     * unchanged. A sessionId with a certain prefix is used as is; otherwise a sessionId equal to
     * sourceName is replaced by a fixed value, and a mode-specific prefix is put before it.
     * sourceName is always appended last.
     */
    public static String composeId(String sessionId, String sourceName, boolean secureMode) {
        if (TextUtils.isEmpty(sourceName)) {
            return null;
        }

        if (TextUtils.isEmpty(sessionId)) {
            sessionId = StringDecoderB.decrypt(new byte[]{}, 93);
        }
        StringBuilder sb = new StringBuilder();
        if (sourceName.startsWith(StringDecoderB.decrypt(new byte[]{}, 137))) {
            return sourceName;
        } else {
            if (sessionId.startsWith(StringDecryptor.decrypt2(new byte[]{}, 241))) {
                sb.append(sessionId);
            } else {
                if (sessionId.equals(sourceName)) {
                    sessionId = StringDecryptor.decrypt2(new byte[]{}, 130);
                }

                if (secureMode) {
                    sb.append(StringDecryptor.decrypt2(new byte[]{}, 6)).append(sessionId);
                } else {
                    sb.append(StringDecryptor.decrypt2(new byte[]{}, 222)).append(sessionId);
                }
            }

            sb.append(sourceName);
            return sb.toString();
        }
    }

    /**
     * Static accessors let the anonymous tasks reach private fields through the outer instance.
     */
    public static AtomicInteger getRequestCount(DeviceIdProvider deviceIdProvider) {
        return deviceIdProvider.requestCount;
    }

    public static Settings2 getSettings(DeviceIdProvider deviceIdProvider) {
        return deviceIdProvider.settings;
    }

    /**
     * Fields missing from the JSON default to -1, so the store is written only when both are
     * present and non-negative. Note the argument order: delay 5 with max 3 saves (3, 5).
     */
    private static void applyConfig(JSONObject config) {
        int delayInSeconds = config.optInt(StringDecryptor.decrypt2(new byte[]{}, 94), -1);
        int maxAllowed = config.optInt(StringDecoderB.decrypt(new byte[]{}, 105), -1);
        if (delayInSeconds >= 0 && maxAllowed >= 0) {
            Store.getInstance().save(maxAllowed, delayInSeconds);
        }

    }

    /**
     * Returns at once; each call starts a new thread running RequestTask, so concurrent calls run
     * in parallel.
     */
    public final void requestDeviceId(VivoAntiFraud.IDeviceIdCallback callback, boolean clearCache) {
        (new Thread(new RequestTask(this, clearCache, callback))).start();
    }

    /**
     * Returns false when the nested object is missing, parsing throws, or the id is empty. The
     * limits are saved before the empty check, so a reply without an id still updates them.
     */
    public final boolean handleResponse(JSONObject response) {
        String idStr;
        try {
            JSONObject obj = response.getJSONObject(StringUtils.decode(StringDecoderB.decrypt(new byte[]{}, 42)));
            byte[] data = new byte[]{67, 50, 108, 81, 77, 81, 107, 119, 67, 84, 56, 71, 90, 86, 119, 57, 88, 50, 108, 81, 77, 103, 61, 61, 10};
            idStr = obj.optString(StringUtils.decode(StringDecryptor.decrypt2(data, 50)));
            int delaySeconds = obj.optInt(StringDecryptor.decrypt2(new byte[]{103, 81, 61, 61, 10}, 226), -1);
            int maxRequests = obj.optInt(StringDecoderB.decrypt(new byte[]{70}, 50), -1);
            if (delaySeconds >= 0 && maxRequests >= 0) {
                Store.getInstance().save(maxRequests, delaySeconds);
            }

            if (TextUtils.isEmpty(idStr)) {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }


        try {
            // Once an id is present, failures in saving, the callback or stopping tasks are
            // swallowed, and the method still returns true.
            DeviceIdManager.getInstance().saveId(idStr);
            if (VivoAntiFraud.getServerIdCallback() != null) {

                // The in-memory cache is filled only when a callback is registered; the id is
                // persisted through DeviceIdManager either way.
                ContextHolder.cachedId = idStr;
                VivoAntiFraud.getServerIdCallback().onSuccess(new StringBuilder(StringDecoderB.decrypt(new byte[]{}, 45)).append(idStr).toString());
            }

            // Stopping scheduled tasks keeps a pending collect-task reschedule from posting again
            // after success.
            Scheduler.stopTasks();
        } catch (Exception ex) {
        }


        return true;
    }

    /**
     * Synchronized so concurrent callers do not race on ContextHolder.cachedId. Sources are tried
     * in order: cached id, hashed id from DeviceIdManager, IdStore, then digests of stored or
     * report data. Each result gets its own prefix, so callers can tell which source produced it.
     */
    public final synchronized String getDeviceId() {
        if (!TextUtils.isEmpty(ContextHolder.cachedId)) {
            return new StringBuilder(StringDecoderB.decrypt(new byte[]{}, 141)).append(ContextHolder.cachedId).toString();
        } else {
            String cachedId = DeviceIdManager.getInstance().getHashedId();
            if (!TextUtils.isEmpty(cachedId)) {

                // Caching the hashed id means later calls return from the first branch without
                // reading DeviceIdManager again; the IdStore value below is not cached.
                ContextHolder.cachedId = cachedId;
                return new StringBuilder(StringDecryptor.decrypt2(new byte[]{}, 160)).append(ContextHolder.cachedId).toString();
            } else {
                String decodedId = IdStore.getInstance().getId();
                if (!TextUtils.isEmpty(decodedId)) {
                    return new StringBuilder(StringDecoderB.decrypt(new byte[]{}, 112)).append(decodedId).toString();
                } else {
                    VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
                    // With no option set, the result is a digest of a report built around an
                    // IllegalAccessException. If building or hashing fails, Base64 of the message
                    // and the exception text is used instead.
                    if (option == null) {
                        String message = StringUtils.decode(StringDecoderB.decrypt(new byte[]{}, 100));

                        try {
                            return new StringBuilder(StringDecryptor.decrypt2(new byte[]{}, 216)).append(HashUtil.digestHex(AntiFraudReporter.getInstance().buildReport(new IllegalAccessException(message)).getBytes())).toString();
                        } catch (Exception e) {
                            return new StringBuilder(StringDecryptor.decrypt2(new byte[]{}, 52)).append(Base64.encodeToString((message + StringDecoderB.decrypt(new byte[]{}, 9) + e).getBytes(), Base64.DEFAULT)).toString();
                        }
                    } else {
                        boolean secureMode = option.isSecureMode();
                        int flags = secureMode ? 1 : 0;
                        // Flag 1 selects the secure-mode entry and 0 the normal one, matching bit
                        // 0 of the key used in getIdentifier.
                        String stored = IdStore.getInstance().getIdFor(flags);
                        String error;
                        if (!TextUtils.isEmpty(stored)) {
                            try {
                                return new StringBuilder(StringDecryptor.decrypt2(new byte[]{}, 217)).append(HashUtil.digestHex(stored.getBytes())).toString();
                            } catch (Exception e) {
                                try {
                                    // If hashing the stored value fails, a digest of a report
                                    // about that exception is returned; only if that also fails is
                                    // Base64 of the error text used.
                                    return new StringBuilder(StringDecryptor.decrypt2(new byte[]{}, 174)).append(HashUtil.digestHex(AntiFraudReporter.getInstance().buildReport(e).getBytes())).toString();
                                } catch (Exception e1) {
                                    error = e1.toString();
                                    return new StringBuilder(StringDecoderB.decrypt(new byte[]{}, 210)).append(Base64.encodeToString(error.getBytes(), Base64.DEFAULT)).toString();
                                }
                            }
                        } else {
                            try {
                                // This catch handles only IOException, so other exceptions from
                                // building or hashing the report reach the caller.
                                return new StringBuilder(StringDecryptor.decrypt2(new byte[]{}, 53)).append(HashUtil.digestHex(AntiFraudReporter.getInstance().buildReport(new IllegalStateException()).getBytes())).toString();
                            } catch (IOException e) {
                                error = e.toString();
                                return new StringBuilder(StringDecoderB.decrypt(new byte[]{}, 101)).append(Base64.encodeToString(error.getBytes(), Base64.DEFAULT)).toString();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public String getIdentifier() {
        // A null config counts as disabled. For example, secure mode with a missing config gives
        // key 1 | 2 = 3, and non-secure mode with an enabled config gives 0.
        AppConfig config = ContextHolder.getInstance().getConfig();
        boolean disabled = config == null || config.isDisabled();
        boolean secureMode = VivoAntiFraud.option.isSecureMode();
        // Bit 0: secure mode, bit 1: config missing or disabled
        int key = (secureMode ? 1 : 0) | (disabled ? 2 : 0);
        return IdStore.getInstance().getIdFor(key);
    }

    /**
     * Runs the collect task once; it then reschedules itself until it sends.
     */
    public final void startCollecting() {
        this.collectTask.execute();
    }

    @Override
    public String getPackageName() {
        // Taken from the global option, which must be set before this is called.
        return VivoAntiFraud.option.getPackageName();
    }

    public static final class Holder {
        private static final DeviceIdProvider INSTANCE = new DeviceIdProvider((byte) 0);

        private Holder() {
        }

        public static DeviceIdProvider getInstance() {
            return Holder.INSTANCE;
        }
    }

    /**
     * Holds the two suppliers, the reply callback and the values a send task fills in just before
     * posting.
     */
    public static class Settings2 {
        boolean async;
        int retries;
        Sender.Callback<?> request;
        private String tag;
        private IdSource idSource;
        private Identifier task;
        private static String packageName = "com.vivo.mobilead.antifraud";
        private static String buildType = "release";
        private static String emptyString = "";
        private static int versionCode = -1;
        private static String extraInfo = "";
        private String sourceName;
        private String sessionId;
        private static boolean enabled;
        private static boolean secureMode;

        public Settings2() {
        }

        /**
         * The suppliers, callback and tag come from the arguments, but async and retries are fixed
         * at true and 1 whatever values are passed.
         */
        public Settings2(IdSource idSource, Identifier identifier, boolean async, int retries, Sender.Callback<?> request, String tag) {
            this.sessionId = DeviceIdProvider.unsetValue;
            this.sourceName = DeviceIdProvider.unsetValue;
            this.idSource = idSource;
            this.task = identifier;
            this.async = true;
            this.retries = 1;
            this.request = request;
            this.tag = tag;
        }

        /**
         * Performs the same refresh-then-post sequence as the collect task's inner task, with the
         * flag passed through as the Task's first argument.
         */
        private void runTask(boolean runOnMainThread) {
            if (VivoAntiFraud.option.isEnabled()) {
                final Settings2 localSettings = this;
                new Task(runOnMainThread, this.retries, false, 0L, false) {
                    @Override
                    public final void run() {
                        try {
                            if (getIdSource(localSettings) != null) {
                                setSessionId(localSettings, getIdSource(localSettings).getIdentifier());
                            }

                            if (getTask(localSettings) != null) {
                                setSourceName(localSettings, getTask(localSettings).getPackageName());
                            }

                            Api api = Api.create(getSourceName(localSettings), VivoAntiFraud.option.getAppId(), VivoAntiFraud.option.getAppKey());
                            boolean hasSessionId = getSessionId(localSettings).contains(StringDecoderB.decrypt(new byte[]{}, 13));
                            (new Sender()).setApi(api).post(getSessionId(localSettings).getBytes(StringDecoderB.decrypt(new byte[]{}, 60)), hasSessionId, null, localSettings.request);
                        } catch (Exception ex) {
                        }

                    }
                }.execute();
            }
        }

        public static IdSource getIdSource(DeviceIdProvider.Settings2 s) {
            return s.idSource;
        }

        public static Identifier getTask(DeviceIdProvider.Settings2 s) {
            return s.task;
        }

        /**
         * Setters return the assigned value.
         */
        public static String setSourceName(DeviceIdProvider.Settings2 s, String val) {
            return s.sourceName = val;
        }

        public static String getSourceName(DeviceIdProvider.Settings2 s) {
            return s.sourceName;
        }

        public static String setSessionId(DeviceIdProvider.Settings2 s, String val) {
            return s.sessionId = val;
        }

        public static String getSessionId(DeviceIdProvider.Settings2 s) {
            return s.sessionId;
        }

        /**
         * Sends using the stored async flag, which the full constructor always sets to true.
         */
        public final void start2() {
            this.runTask(this.async);
        }
    }
}

/**
 * Supplies the package name that Settings2 uses as its source name when building the Api.
 */
interface Identifier {
    String getPackageName();
}

/**
 * Supplies the identifier string that Settings2 stores as its session id and posts as the request
 * body.
 */
interface IdSource {
    String getIdentifier();
}
