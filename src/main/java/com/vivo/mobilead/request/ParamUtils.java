/*
 * Builds query strings for ad requests and fills the parameter map sent with them. appendParam,
 * appendEncodedParam, parseParams and replaceParams add URL-encoded key/value pairs to a URL.
 * appendParam and replaceParams call each other, so a value that holds further pairs is expanded
 * recursively. fillDeviceInfo fills a caller's map with system, screen, network, app and
 * configuration values, and adds more when VivoAdManager has a Context. resolveState turns
 * permission checks and the static fields of ConnectionUtil into a code, and clears one of those
 * fields when it reports a change. filterParams copies chosen keys out of a map.
 */
package com.vivo.mobilead.request;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.AppConfig;
import com.vivo.mobilead.util.ConnectionUtil;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.DeviceUtil;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetworkUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParamUtils {
    /**
     * Starts as an empty array; getKeys hands out this same instance, so every caller shares it.
     */
    private static String[] keys = new String[0];

    /**
     * Returns url unchanged when either argument is null. Entries with a null key are skipped. Map
     * order decides the order the pairs are appended in.
     */
    public static String replaceParams(String url, Map<String, String> params) {
        if (url == null || params == null) {
            return url;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null) {
                // appendParam may call back into replaceParams, so a value that holds nested pairs
                // is expanded before the next entry.
                url = appendParam(url, key, value);
            }
        }
        // When the decoded marker is already in the URL, it is returned as built. Otherwise only
        // the first match of the decoded pattern is rewritten, since replaceFirst treats its first
        // argument as a regular expression.
        if (url.contains(StringDecryptor.decrypt2(new byte[0], 101))) {
            return url;
        }
        return url.replaceFirst(StringDecoderB.decode(new byte[0], 6), StringDecryptor.decrypt2(new byte[0], 234));
    }

    private static String appendEncodedParam(String requestUrl, String key, String value) {
        if (key == null) {
            return requestUrl;
        }
        // If encoding throws, the stack trace is printed and the raw key is used, so the method
        // still returns a URL.
        try {
            key = URLEncoder.encode(key, StringDecryptor.decrypt2(new byte[0], 74));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null value skips encoding, and string concatenation then writes it as the text null.
        String valueEncode = value;
        if (value != null) {
            try {
                valueEncode = URLEncoder.encode(value, StringDecryptor.decrypt2(new byte[0], 13));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return requestUrl + StringDecoderB.decode(new byte[0], 9) + key + StringDecoderB.decode(new byte[0], 13) + valueEncode;
    }

    /**
     * Always returns a new, mutable map. A null or blank input gives an empty map. Each regex
     * match adds group 1 as key and group 2 as value, and a repeated key keeps its last value.
     */
    private static Map<String, String> parseParams(String params) {
        Map<String, String> map = new HashMap<>();
        if (params != null && params.trim().length() > 0) {
            Pattern pattern = Pattern.compile(StringDecryptor.decrypt2(new byte[0], 131));
            Matcher matcher = pattern.matcher(params);
            while (matcher.find()) {
                map.put(matcher.group(1), matcher.group(2));
            }
        }
        return map;
    }

    /**
     * An empty or null key returns the URL unchanged. A null or blank value is passed on as is,
     * and appendEncodedParam writes it as the text null.
     */
    public static String appendParam(String requestUrl, String key, String value) {
        String[] values;
        if (TextUtils.isEmpty(key)) {
            return requestUrl;
        }
        if (value == null || value.trim().length() <= 0) {
            values = null;
        } else {
            // String.split drops trailing empty pieces, so a value that only ends with the
            // separator gives one piece and is appended whole.
            values = value.split(StringDecryptor.decrypt2(new byte[0], 27));
        }
        // With two or more pieces, for example a value that splits into a and b, only a is
        // appended under key. The text after a and one more character is parsed as pairs and
        // appended through replaceParams.
        if (values != null && values.length > 1) {
            String newRequestUrl = appendEncodedParam(requestUrl, key, values[0]);
            return replaceParams(newRequestUrl, parseParams(value.substring(values[0].length() + 1)));
        }
        return appendEncodedParam(requestUrl, key, value);
    }

    /**
     * A null map is ignored. Because the whole body sits in one try block, an exception stops the
     * filling, and entries put before it stay in the map.
     */
    public static void fillDeviceInfo(Map<String, String> map) {
        if (map == null) {
            return;
        }
        try {
            map.put(StringDecoderB.decode(new byte[0], 166), encodeValue(Build.VERSION.RELEASE));
            map.put(StringDecoderB.decode(new byte[0], 17), encodeValue(String.valueOf(Build.VERSION.SDK_INT)));
            map.put(StringDecoderB.decode(new byte[0], 97), encodeValue(String.valueOf(Build.MANUFACTURER)));
            map.put(StringDecoderB.decode(new byte[0], 191), encodeValue(String.valueOf(System.currentTimeMillis())));
            // Product name, density, dpi, app version, country, orientation, carrier, user agent
            // and state go in without encodeValue, as their getters return them.
            map.put(StringDecryptor.decrypt2(new byte[0], 183), SystemUtils.getProductName());
            Context context = VivoAdManager.getInstance().getContext();
            // Everything built from DeviceInfo needs a Context. Without one, only the build, time
            // and configuration entries below are added.
            if (context != null) {
                map.put(StringDecoderB.decode(new byte[0], 208), encodeValue(String.valueOf(DeviceInfo.getInstance(context).getScreenWidth())));
                map.put(StringDecryptor.decrypt2(new byte[0], 4), encodeValue(String.valueOf(DeviceInfo.getInstance(context).getScreenHeight())));
                map.put(StringDecoderB.decode(new byte[0], 186), encodeValue(DeviceInfo.getInstance(context).getModel()));
                map.put(StringDecryptor.decrypt2(new byte[0], 11), String.valueOf(DeviceInfo.getInstance(context).getDensity()));
                map.put(StringDecryptor.decrypt2(new byte[0], 202), String.valueOf(DeviceInfo.getInstance(context).getDpi()));
                // The network type is read from VivoAdManager's context again, not from the local
                // variable, though the two come from the same getter.
                String networkType = encodeValue(String.valueOf(NetworkUtils.getNetworkType(VivoAdManager.getInstance().getContext())));
                map.put(StringDecryptor.decrypt2(new byte[0], 37), networkType);
                map.put(StringDecoderB.decode(new byte[0], 168), encodeValue(DeviceInfo.getInstance(context).getLanguage()));
                map.put(StringDecryptor.decrypt2(new byte[0], 55), AppConfig.getInstance().getAppVersion());
                String androidId = DeviceInfo.getInstance(context).getAndroidId();
                if (!TextUtils.isEmpty(androidId)) {
                    map.put(StringDecoderB.decode(new byte[0], 47), encodeValue(androidId));
                }
                String customOsVersion = AppConfig.getInstance().getCustomOsVersion();
                if (!TextUtils.isEmpty(customOsVersion)) {
                    map.put(StringDecoderB.decode(new byte[0], 17), encodeValue(customOsVersion));
                }
                map.put(StringDecoderB.decode(new byte[0], 155), DeviceInfo.getInstance(context).getCountry());
                map.put(StringDecryptor.decrypt2(new byte[0], 83), String.valueOf(DeviceInfo.getInstance(context).getOrientation()));
                map.put(StringDecryptor.decrypt2(new byte[0], 3), String.valueOf(DeviceInfo.getInstance(context).getCarrier()));
                map.put(StringDecryptor.decrypt2(new byte[0], 162), DeviceInfo.getInstance(context).getUserAgent());
                map.put(StringDecryptor.decrypt2(new byte[0], 35), String.valueOf(resolveState(context)));
            }
            map.put(StringDecryptor.decrypt2(new byte[0], 202), String.valueOf(6244));
            map.put(StringDecoderB.decode(new byte[0], 66), StringDecoderB.decode(new byte[0], 223));
            map.put(StringDecryptor.decrypt2(new byte[0], 83), String.valueOf(3));
            map.put(StringDecoderB.decode(new byte[0], 6), StringDecoderB.decode(new byte[0], 33));
            map.put(StringDecryptor.decrypt2(new byte[0], 52), encodeValue(String.valueOf(VivoAdManager.getInstance().getAppId())));
            String deviceId;
            // Without a Context the configured id is not read, so the empty string sends control
            // into the fallback below.
            if (context != null) {
                deviceId = AppConfig.getInstance().getDeviceId();
            } else {
                deviceId = "";
            }
            // Fall back to the configuration manager when no usable value is configured
            if (TextUtils.isEmpty(deviceId) || StringDecryptor.decrypt2(new byte[0], 67).equals(deviceId)) {
                // The permission result, 1 for granted and 0 otherwise, is recorded only on this
                // fallback path and only when a Context exists.
                deviceId = ConfigManager.getInstance().getDeviceId();
                if (context != null) {
                    int granted = context.checkSelfPermission(StringDecoderB.decode(new byte[0], 105)) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
                    map.put(StringDecoderB.decode(new byte[0], 22), String.valueOf(granted));
                }
            }
            map.put(StringDecoderB.decode(new byte[0], 98), encodeValue(deviceId));
            map.put(StringDecryptor.decrypt2(new byte[0], 57), encodeValue(AppConfig.getInstance().getPackageName()));
            // The boot time is added only when it is not zero. getBootTime is called twice, once
            // to test and once to store.
            if (DeviceUtil.getBootTime() != 0) {
                map.put(StringDecryptor.decrypt2(new byte[0], 94), String.valueOf(DeviceUtil.getBootTime()));
            }
            String extraInfo = AppConfig.getInstance().getExtraInfo();
            if (!TextUtils.isEmpty(extraInfo)) {
                map.put(StringDecoderB.decode(new byte[0], 110), extraInfo);
            }
            String advertisingId = AppConfig.getInstance().getAdvertisingId();
            // The SIM count is tied to the advertising id. It is added only when that id is
            // present and a Context exists.
            if (!TextUtils.isEmpty(advertisingId)) {
                map.put(StringDecoderB.decode(new byte[0], 74), encodeValue(advertisingId));
                if (context != null) {
                    map.put(StringDecoderB.decode(new byte[0], 45), String.valueOf(DeviceInfo.getInstance(context).getSimCount()));
                }
            }
            map.put(StringDecryptor.decrypt2(new byte[0], 49), AppConfig.getInstance().getChannel());
            map.put(StringDecoderB.decode(new byte[0], 164), AppConfig.getInstance().getSessionId());
            map.put(StringDecryptor.decrypt2(new byte[0], 91), AppConfig.getInstance().getUserTag());
            map.put(StringDecoderB.decode(new byte[0], 95), String.valueOf(AppConfig.getInstance().getPersonalizedState()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the input unchanged if encoding throws. A null value makes URLEncoder throw, so null
     * comes back as null.
     */
    private static String encodeValue(String value) {
        try {
            return URLEncoder.encode(value, StringDecryptor.decrypt2(new byte[0], 166));
        } catch (Exception e) {
            return value;
        }
    }

    // Works out a state code from the configuration, the permissions and ConnectionUtil, logging the outcome
    private static int resolveState(Context context) {
        // Checks run in a fixed order, and the first match wins. A custom controller that forbids
        // location gives 0, even before any permission is checked.
        if (AppConfig.getInstance().hasCustomController() && !AppConfig.getInstance().isLocationAllowed()) {
            LogUtil.log(StringDecryptor.decrypt2(new byte[0], 57), StringDecoderB.decode(new byte[0], 172));
            return 0;
        } else if (context.checkSelfPermission(StringDecryptor.decrypt2(new byte[0], 127)) == PackageManager.PERMISSION_GRANTED || context.checkSelfPermission(StringDecryptor.decrypt2(new byte[0], 203)) == PackageManager.PERMISSION_GRANTED) {
            if (ConnectionUtil.isDisabled(context)) {
                LogUtil.log(StringDecoderB.decode(new byte[0], 194), StringDecoderB.decode(new byte[0], 242));
                return 2;
            } else if (ConnectionUtil.getProviders(context).isEmpty()) {
                LogUtil.log(StringDecoderB.decode(new byte[0], 124), StringDecryptor.decrypt2(new byte[0], 155));
                return 3;
            } else if (4 == ConnectionUtil.state) {
                LogUtil.log(StringDecoderB.decode(new byte[0], 54), StringDecoderB.decode(new byte[0], 219));
                return 4;
            } else if ((5 != ConnectionUtil.state && 6 != ConnectionUtil.state) || !ConnectionUtil.stateChanged) {
                LogUtil.log(StringDecryptor.decrypt2(new byte[0], 238), StringDecryptor.decrypt2(new byte[0], 6));
                return 7;
            } else {
                // Clearing the flag makes the state code 5 or 6 come back once per change. The
                // next call returns 7 until stateChanged is set again.
                ConnectionUtil.stateChanged = false;
                LogUtil.log(StringDecoderB.decode(new byte[0], 203), 5 == ConnectionUtil.state ? StringDecoderB.decode(new byte[0], 57) : StringDecoderB.decode(new byte[0], 211));
                return ConnectionUtil.state;
            }
        } else {
            LogUtil.log(StringDecryptor.decrypt2(new byte[0], 24), StringDecoderB.decode(new byte[0], 62));
            return 1;
        }
    }

    /**
     * Never returns null, and the result is always a new map. A null or empty argument gives an
     * empty map. A reserved key whose value is null is still copied, because the check uses
     * containsKey, and keys absent from params are left out.
     */
    public static Map<String, String> filterParams(Map<String, String> params, String[] reservedKeys) {
        Map<String, String> reservedParams = new HashMap<>();
        if (params != null && !params.isEmpty() && reservedKeys != null && reservedKeys.length > 0) {
            for (String key : reservedKeys) {
                if (params.containsKey(key)) {
                    reservedParams.put(key, params.get(key));
                }
            }
        }
        return reservedParams;
    }

    public static String[] getKeys() {
        return keys;
    }
}
