/*
 * Checks whether the current network is behind a captive portal by fetching a probe URL and
 * inspecting the answer. A 200 or 204 response whose body matches one of PORTAL_PATTERNS counts as
 * a portal, and so does an unverified SSL peer. Redirects are followed by throwing
 * RedirectException back to runProbeLoop. Results are cached in state together with a network
 * identity (the Wi-Fi SSID or the SIM operator digits). startProbe runs the probe on a
 * HandlerManager thread when called on the main looper and inline otherwise, then sets state and
 * calls notifyAll on lock, which wakes isBehindPortal while it waits up to 5 seconds.
 */
package com.vivo.ic.dm.config;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.HttpConnectionFactory;
import com.vivo.ic.dm.thread.HandlerManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

public class PortalChecker {
    public static final String PUBLIC_TAG = StringDecryptor.decrypt2(new byte[]{}, 152);
    public static final int STATE_IDLE = 0;
    private static final String LOG_TAG = StringDecryptor.decrypt2(new byte[]{}, 0);
    private static final int MAX_RETRY = 3;
    private static PortalChecker instance;
    private static PortalChecker secondaryInstance;
    private static final int STATE_CHECKING = 1;
    private static final int STATE_PORTAL = 3;
    public static final int MAX_REDIRECTS = 7;
    /**
     * Each pattern is compiled case-insensitively against the joined response body, and the first
     * match decides the result.
     */
    private static final String[] PORTAL_PATTERNS = {
    };
    private static final int TIMEOUT_MS = 6000;
    private static final int STATE_NO_PORTAL = 2;
    private static final String PREFIX_TAG = StringDecoderB.decode(new byte[]{}, 138);
    private static final int MAX_OPERATOR_DIGITS = 6;
    private static final int STATE_UNCHECKED = 0;
    /**
     * Monitor shared by the probe task and isBehindPortal: the task sets the final state and calls
     * notifyAll while holding it, and waiters block on it.
     */
    private final Object lock = new Object();
    /**
     * Takes the values 0 (unchecked/idle), 1 (checking), 2 (no portal) and 3 (portal). It is read
     * outside the lock in several places, so volatile makes writes from the probe thread visible
     * to them.
     */
    private volatile int state = STATE_UNCHECKED;
    /**
     * A null value means not resolved yet, and probeIfConnected fills it from ConfigStore. An
     * empty string means no probe target, so every later probe returns false without reading the
     * store again.
     */
    public String probeUrl = null;
    /**
     * Network identity recorded when the last probe finished. isBehindPortal compares it with the
     * current identity to decide whether the cached result still applies.
     */
    private String lastSsid = null;
    /**
     * Set to 1 for getInstance and 2 for getSecondaryInstance. It is passed as networkType to the
     * connection factory, and the value 2 also skips the Wi-Fi connectivity check.
     */
    private int sourceType;


    /**
     * Presets probeUrl unless the system property read here equals the expected value. When it is
     * not preset, probeUrl stays null and is built lazily on the first probe.
     */
    private PortalChecker(int sourceType) {
        this.sourceType = sourceType;
        String key = readSystemProperty(StringDecryptor.decrypt2(new byte[]{}, 16), StringDecryptor.decrypt2(new byte[]{}, 20));
        if (!key.equals(StringDecryptor.decrypt2(new byte[]{}, 237))) {
            probeUrl = StringDecoderB.decode(new byte[]{}, 202);
        }
    }

    /**
     * This accessor and the static setters below let the anonymous Runnable in startProbe read and
     * write the private fields.
     */
    public static int getSourceType(PortalChecker checker) {
        return checker.sourceType;
    }

    public static Object getLock(PortalChecker checker) {
        return checker.lock;
    }

    public static int getState(PortalChecker checker) {
        return checker.state;
    }

    public static String getLastSsid(PortalChecker checker) {
        return checker.lastSsid;
    }

    /**
     * Starts a probe only while state is still 0. After a probe has set state to 1, 2 or 3, the
     * call does nothing.
     */
    public void checkOnce(Context context) {
        if (state == STATE_IDLE) {
            startProbe(context);
        }
    }

    /**
     * Returns false at once if DownloadManager is not initialised. A no-portal result is reused
     * while the identity is unchanged. A missing identity, a changed network or any other state
     * triggers a new probe, so a portal result is re-probed on every call.
     */
    public boolean isBehindPortal(Context context) {
        DownloadManager manager = DownloadManager.getInstance();
        if (!manager.isInit()) {
            return false;
        }
        String ssid = resolveIdentity(context);
        if (lastSsid == null || !lastSsid.equals(ssid) || state != STATE_NO_PORTAL) {
            // On a non-main thread startProbe runs the probe inline, so state is already 2 or 3
            // and no wait happens. On the main thread the probe is posted and this thread waits
            // below.
            startProbe(context);
            synchronized (lock) {
                if (state != STATE_NO_PORTAL && state != STATE_PORTAL) {
                    try {
                        // If 5000 ms pass without notifyAll, state is still 1 and the method
                        // returns false.
                        lock.wait(5000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return state == STATE_PORTAL;
    }

    public static boolean checkPortal(PortalChecker checker, Context context, int networkType) {
        return checker.probeIfConnected(context, networkType);
    }

    /**
     * Lazily creates the sourceType 1 singleton, with the null check repeated inside the class
     * lock so that two racing callers create one object.
     */
    public static PortalChecker getInstance() {
        if (instance == null) {
            synchronized (PortalChecker.class) {
                if (instance == null) {
                    instance = new PortalChecker(1);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for a null context or any outer exception. It returns "0" when TelephonyManager
     * is missing or the operator string is null or shorter than 5 characters, and otherwise
     * returns the digit run found within the first six characters.
     */
    private String getCarrierCode(Context context) {
        if (context == null) {
            return null;
        }
        try {
            byte[] serviceKey = new byte[9];
            serviceKey[0] = 118;
            serviceKey[1] = 57;
            serviceKey[2] = 101;
            serviceKey[3] = 52;
            serviceKey[4] = 49;
            serviceKey[5] = 114;
            serviceKey[6] = 77;
            serviceKey[7] = 61;
            serviceKey[8] = 10;
            TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(StringDecryptor.decrypt2(serviceKey, 207));
            if (telephonyManager == null) {
                return String.valueOf(0);
            }
            String operator = telephonyManager.getSimOperator();
            if (operator == null || operator.length() < 5) {
                return String.valueOf(0);
            }
            StringBuilder stringBuilder = new StringBuilder();
            try {
                int length = operator.length();
                // Example: for operator "12ab34", end is 6. The loop collects "12", stops at 'a'
                // and returns "12".
                int end = length > MAX_OPERATOR_DIGITS ? MAX_OPERATOR_DIGITS : length;
                // Keeps the first run of digits within the first MAX_OPERATOR_DIGITS characters.
                for (int index = 0; index < end; index++) {
                    if (Character.isDigit(operator.charAt(index))) {
                        stringBuilder.append(operator.charAt(index));
                    } else if (stringBuilder.length() > 0) {
                        break;
                    }
                }
                return stringBuilder.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return String.valueOf(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the SSID only when the active network is Wi-Fi. A missing service, a non-Wi-Fi or
     * absent network, or any exception yields null, which makes resolveIdentity fall back to the
     * carrier code.
     */
    private String getWifiSsid(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(StringDecryptor.decrypt2(new byte[]{}, 130));
            if (connectivityManager == null) {
                return null;
            }
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null || ConnectivityManager.TYPE_WIFI != info.getType()) {
                return null;
            }
            WifiManager wifiManager =
                (WifiManager) context.getApplicationContext().getSystemService(StringDecryptor.decrypt2(new byte[]{}, 198));
            if (wifiManager == null) {
                return null;
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return null;
            }
            return wifiInfo.getSSID();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The setters return the assigned value so the Runnable can use them as expressions.
     */
    public static int setState(PortalChecker checker, int value) {
        checker.state = value;
        return value;
    }

    public static String setLastSsid(PortalChecker checker, String value) {
        checker.lastSsid = value;
        return value;
    }

    public static String resolveNetworkKey(PortalChecker checker, Context context) {
        return checker.resolveIdentity(context);
    }

    /**
     * Same lazy double-checked creation as getInstance, but with sourceType 2.
     */
    public static PortalChecker getSecondaryInstance() {
        if (secondaryInstance == null) {
            synchronized (PortalChecker.class) {
                if (secondaryInstance == null) {
                    secondaryInstance = new PortalChecker(2);
                }
            }
        }
        return secondaryInstance;
    }

    /**
     * Prefers a non-empty SSID and otherwise uses the carrier code. Switching Wi-Fi networks, or
     * leaving Wi-Fi for cellular, changes the identity and forces a fresh probe in isBehindPortal.
     */
    private String resolveIdentity(Context context) {
        String identity;
        String networkName = getWifiSsid(context);
        if (TextUtils.isEmpty(networkName)) {
            identity = getCarrierCode(context);
        } else {
            identity = networkName;
        }
        return identity;
    }

    private boolean probeIfConnected(Context context, int networkType) {
        // Builds the probe URL once from the ConfigStore value between a fixed prefix and suffix.
        // A missing value caches "" so that later calls skip the store.
        if (probeUrl == null) {
            ConfigStore store = ConfigStore.getInstance();
            String portalUrl = store.getString(StringDecryptor.decrypt2(new byte[]{}, 32), null);
            if (portalUrl == null) {
                probeUrl = "";
            } else {
                probeUrl = StringDecryptor.decrypt2(new byte[]{}, 12) + portalUrl +
                    StringDecoderB.decode(new byte[]{}, 81);
            }
        }
        if (TextUtils.isEmpty(probeUrl)) {
            return false;
        }
        // With networkType 2 the probe runs without checking the active network.
        if (networkType == 2) {
            return runProbeLoop(networkType);
        }
        ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService(StringDecoderB.decode(new byte[]{}, 226));
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        // For other types, an active mobile network returns false, and only a connected Wi-Fi
        // network is probed. A null active network also yields false.
        if (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        if (activeInfo != null && activeInfo.getState() == NetworkInfo.State.CONNECTED &&
            activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return runProbeLoop(networkType);
        }
        return false;
    }

    // Reads a property through a reflectively loaded static getter, falling back to the default.
    private static String readSystemProperty(String name, String defaultValue) {
        // Both a thrown Throwable and a null or empty result return defaultValue.
        String value;
        try {
            Class<?> clazz = Class.forName(StringDecryptor.decrypt2(new byte[]{}, 75));
            String methodName = StringDecoderB.decode(new byte[]{}, 33);
            value = (String) clazz.getMethod(methodName, String.class).invoke(null, name);
        } catch (Throwable e) {
            e.printStackTrace();
            value = defaultValue;
        }
        if (value == null || value.length() == 0) {
            return defaultValue;
        } else {
            return value;
        }
    }

    /**
     * Each pass opens a connection to currentUrl and lets inspectResponse decide. A redirect
     * throws RedirectException with the next URL stored, and the loop tries again. Timeouts also
     * retry, but only until the shared counter reaches MAX_RETRY. Any other exception ends the
     * loop with validated still false. The loop never runs more than 10 passes.
     */
    private boolean runProbeLoop(int networkType) {
        boolean validated = false;
        boolean done = false;
        RedirectState redirectState = new RedirectState();
        // Relative Location headers are resolved against originalUrl, not against the URL of the
        // current hop.
        redirectState.currentUrl = redirectState.originalUrl = probeUrl;
        int iterations = 0;
        while (!done) {
            if (iterations >= 10) {
                break;
            }
            HttpURLConnection connection = null;
            try {
                try {
                    connection = openConnection(redirectState.currentUrl, networkType);
                    // A null connection returns false directly and skips the result log at the
                    // end.
                    if (connection == null) {
                        return false;
                    }
                    validated = inspectResponse(redirectState, connection);
                    // Clearing the reference after disconnect keeps finally from disconnecting
                    // twice. When inspectResponse throws, finally is what disconnects.
                    connection.disconnect();
                    connection = null;
                    done = true;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            } catch (RedirectException e) {
                String tag = StringDecryptor.decrypt2(new byte[]{}, 193);
                StringBuilder builder = new StringBuilder();
                builder.append(StringDecryptor.decrypt2(new byte[]{}, 194)).append(iterations);
                VLog.i(tag, builder.toString());
                // A redirect does not check MAX_RETRY itself, but it raises the counter seen by
                // later timeouts. Example: one redirect followed by two timeouts gives 1, 2, 3, so
                // the loop stops with false.
                iterations++;
            } catch (SocketTimeoutException e) {
                String tag = StringDecoderB.decode(new byte[]{}, 123);
                StringBuilder builder = new StringBuilder();
                builder.append(StringDecryptor.decrypt2(new byte[]{}, 120)).append(iterations);
                VLog.i(tag, builder.toString());
                iterations++;
                // Redirects and timeouts share one counter.
                if (iterations >= MAX_RETRY) {
                    validated = false;
                    done = true;
                }
            } catch (Exception e) {
                // A MalformedURLException from openConnection also lands here and ends the loop
                // with false.
                String tag = StringDecryptor.decrypt2(new byte[]{}, 203);
                StringBuilder builder = new StringBuilder();
                builder.append(StringDecoderB.decode(new byte[]{}, 10)).append(e);
                VLog.i(tag, builder.toString());
                e.printStackTrace();
                break;
            }
        }
        String tag = StringDecoderB.decode(new byte[]{}, 80);
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoderB.decode(new byte[]{}, 186))
            .append(validated)
            .append(StringDecryptor.decrypt2(new byte[]{}, 197))
            .append(sourceType);
        VLog.i(tag, builder.toString());
        return validated;
    }

    /**
     * The URL is passed to the factory together with networkType. Connect and read timeouts are
     * both 6000 ms, so a stalled server raises SocketTimeoutException instead of blocking.
     */
    private HttpURLConnection openConnection(String url, int networkType) throws IOException {
        URL targetUrl = new URL(url);
        HttpURLConnection connection =
            (HttpURLConnection) HttpConnectionFactory.getInstance().createConnection(targetUrl, null, networkType);
        if (connection == null) {
            return null;
        }
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        // Two request headers are set, both with fixed names and values.
        String key = StringDecoderB.decode(new byte[]{}, 202);
        String value = StringDecoderB.decode(new byte[]{}, 111);
        connection.setRequestProperty(key, value);
        key = StringDecryptor.decrypt2(new byte[]{}, 177);
        value = StringDecryptor.decrypt2(new byte[]{}, 79);
        connection.setRequestProperty(key, value);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        return connection;
    }

    /**
     * For 200 or 204 the whole body is read, and the result is true only if it is non-empty and a
     * pattern matches. 301, 302, 303 and 307 go to handleRedirect, which either throws
     * RedirectException or returns normally, leaving result false. All other statuses give false.
     */
    private boolean inspectResponse(RedirectState redirectState, HttpURLConnection connection)
    throws RedirectException {
        String tag;
        StringBuilder builder;
        boolean result = false;
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            int status = connection.getResponseCode();
            tag = StringDecryptor.decrypt2(new byte[]{}, 38);
            builder = new StringBuilder();
            builder.append(StringDecoderB.decode(new byte[]{}, 12)).append(status);
            VLog.d(tag, builder.toString());
            // A 204 response normally has an empty body, so it ends in the empty-content branch
            // and yields false.
            if (status == HttpURLConnection.HTTP_NO_CONTENT || status == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                reader = new BufferedReader(
                    new InputStreamReader(inputStream, StringDecoderB.decode(new byte[]{}, 186)));
                StringBuilder contentBuilder = new StringBuilder();
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Lines are appended without separators, so a pattern sees text from adjacent
                    // lines joined directly.
                    contentBuilder.append(line);
                }
                String content = contentBuilder.toString();
                tag = StringDecryptor.decrypt2(new byte[]{}, 54);
                builder = new StringBuilder();
                builder.append(StringDecryptor.decrypt2(new byte[]{}, 100)).append(content);
                VLog.d(tag, builder.toString());
                if (TextUtils.isEmpty(content)) {
                    result = false;
                } else {
                    boolean matched = false;
                    for (String pattern : PORTAL_PATTERNS) {
                        Pattern compiled = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                        Matcher matcher = compiled.matcher(content);
                        if (matcher.find()) {
                            tag = StringDecoderB.decode(new byte[]{}, 2);
                            builder = new StringBuilder();
                            builder.append(StringDecryptor.decrypt2(new byte[]{}, 111))
                                .append(matcher.group());
                            VLog.d(tag, builder.toString());
                            matched = true;
                            break;
                        }
                    }
                    result = matched;
                }
            } else {
                // 307 is written as a literal because HttpURLConnection has no named constant for
                // it.
                if (status == HttpURLConnection.HTTP_MOVED_PERM || status == HttpURLConnection.HTTP_MOVED_TEMP || status == HttpURLConnection.HTTP_SEE_OTHER || status == 307) {
                    handleRedirect(redirectState, connection, status);
                } else {
                    result = false;
                }
            }
            return result;
        } catch (SSLPeerUnverifiedException e) {
            tag = StringDecryptor.decrypt2(new byte[]{}, 182);
            builder = new StringBuilder();
            builder.append(StringDecryptor.decrypt2(new byte[]{}, 180)).append(e);
            VLog.i(tag, builder.toString());
            // An unverified SSL peer counts as a positive result.
            result = true;
            return result;
        } catch (IOException e) {
            // Any other IOException raised here, SocketTimeoutException included, is logged and
            // returns false instead of reaching runProbeLoop.
            tag = StringDecryptor.decrypt2(new byte[]{}, 125);
            builder = new StringBuilder();
            builder.append(StringDecoderB.decode(new byte[]{}, 36)).append(e);
            VLog.i(tag, builder.toString());
            e.printStackTrace();
            result = false;
            return result;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns normally, which makes inspectResponse return false, once MAX_REDIRECTS (7) redirects
     * have been followed, when Location is missing, or when either URI fails to parse. Otherwise
     * it resolves Location against originalUrl, so "/login" keeps the original scheme and host. It
     * then raises the count, stores the URL and throws.
     */
    private void handleRedirect(RedirectState redirectState, HttpURLConnection connection, int status)
    throws RedirectException {
        String tag = StringDecoderB.decode(new byte[]{}, 129);
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoderB.decode(new byte[]{}, 32)).append(status);
        VLog.i(tag, builder.toString());
        int count = redirectState.redirectCount;
        if (count >= MAX_REDIRECTS) {
            return;
        } else {
            String location = connection.getHeaderField(StringDecoderB.decode(new byte[]{}, 85));
            if (TextUtils.isEmpty(location)) {
                return;
            } else {
                tag = StringDecoderB.decode(new byte[]{}, 213);
                builder = new StringBuilder();
                builder.append(StringDecoderB.decode(new byte[]{}, 36)).append(location);
                VLog.d(tag, builder.toString());
                try {
                    URI base = new URI(redirectState.originalUrl);
                    URI redirect = new URI(location);
                    URI resolved = base.resolve(redirect);
                    location = resolved.toString();
                } catch (URISyntaxException e) {
                    tag = StringDecoderB.decode(new byte[]{}, 67);
                    builder = new StringBuilder();
                    builder.append(StringDecryptor.decrypt2(new byte[]{}, 166))
                        .append(location)
                        .append(StringDecryptor.decrypt2(new byte[]{}, 176))
                        .append(redirectState.originalUrl);
                    VLog.d(tag, builder.toString());
                    return;
                }
            }
            int currentCount = redirectState.redirectCount;
            // The count must be raised before throwing, or the MAX_REDIRECTS check above would
            // never stop a redirect chain.
            redirectState.redirectCount = currentCount + 1;
            redirectState.currentUrl = location;
            // Signals the probe loop to retry with the new URL.
            throw new RedirectException();
        }
    }

    /**
     * Does nothing before DownloadManager is initialised. While state is 1 it only logs, so
     * overlapping callers share the running probe and wait on lock for its result. Otherwise it
     * sets state to 1 before the task runs.
     */
    public void startProbe(Context context) {
        DownloadManager manager = DownloadManager.getInstance();
        if (!manager.isInit()) {
            return;
        }
        if (state == STATE_CHECKING) {
            StringBuilder builder = new StringBuilder();
            builder.append(StringDecryptor.decrypt2(new byte[]{}, 66)).append(sourceType);
            VLog.i(StringDecoderB.decode(new byte[]{}, 251), builder.toString());
        } else {
            state = STATE_CHECKING;
            Runnable probeTask = new Runnable() {
                @Override
                public void run() {
                    // sourceType is passed as the networkType argument of probeIfConnected.
                    int sourceType = PortalChecker.getSourceType(PortalChecker.this);
                    boolean portal = PortalChecker.checkPortal(PortalChecker.this, context, sourceType);
                    synchronized (PortalChecker.getLock(PortalChecker.this)) {
                        PortalChecker.setState(PortalChecker.this, portal ? STATE_PORTAL : STATE_NO_PORTAL);
                        // The identity is read after the probe finishes, so it records the network
                        // present when the result was set.
                        String networkKey = PortalChecker.resolveNetworkKey(PortalChecker.this, context);
                        PortalChecker.setLastSsid(PortalChecker.this, networkKey);
                        String tag = StringDecryptor.decrypt2(new byte[]{}, 34);
                        StringBuilder builder = new StringBuilder();
                        builder.append(StringDecryptor.decrypt2(new byte[]{}, 168))
                            .append(PortalChecker.getLastSsid(PortalChecker.this))
                            .append(StringDecryptor.decrypt2(new byte[]{}, 153))
                            .append(PortalChecker.getState(PortalChecker.this));
                        VLog.i(tag, builder.toString());
                        // notifyAll is called while holding lock and after state is final, so a
                        // waiter in isBehindPortal wakes and reads 2 or 3.
                        PortalChecker.getLock(PortalChecker.this).notifyAll();
                    }
                }
            };
            Looper looper = Looper.myLooper();
            Looper mainLooper = Looper.getMainLooper();
            // On the main looper the probe is posted to HandlerManager, which keeps network I/O
            // off the main thread. Any other thread runs it inline and blocks until it completes.
            if (looper == mainLooper) {
                String tag = StringDecoderB.decode(new byte[]{}, 153);
                HandlerManager.getInstance().post(probeTask, tag);
            } else {
                probeTask.run();
            }
        }
    }

    /**
     * Holds the redirect state of one probe and is created fresh by each runProbeLoop call.
     * redirectCount counts followed redirects, currentUrl is the next URL to fetch, and
     * originalUrl is the base for resolving Location.
     */
    public static class RedirectState {
        int redirectCount;
        String currentUrl;
        String originalUrl;

        private RedirectState() {
        }
    }

    /**
     * Extends Throwable rather than Exception, so the general Exception clause in runProbeLoop
     * does not catch it. It carries no data and only signals the loop to fetch currentUrl again.
     */
    public static class RedirectException extends Throwable {
        private RedirectException() {
        }
    }
}
