/*
 * Builds request URLs and parameters. appendParams adds URL-encoded query pairs, and getPureUrl
 * strips the query and fragment. appendDeviceParams fills a map with device and app facts.
 * getSignParamForPostRequest hashes a map into a {"sign", hex} pair, sorting keys and skipping any
 * existing sign entry, so equal params give an equal signature whatever their map order.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class UrlHelpers {

    private static final String SIGN_KEY = "sign";

    private UrlHelpers() {
    }

    private static String encode(String s) {
        try {
            // A null key or value is encoded as "". URLEncoder uses form encoding, so a space
            // becomes "+".
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** The url with the params added to its query. */
    public static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        // An existing query is continued with "&", otherwise one is started with "?". For example,
        // "a?x=1" plus {y: "b c"} gives "a?x=1&y=b+c".
        char sep = sb.indexOf("?") >= 0 ? '&' : '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            sep = '&';
        }
        return sb.toString();
    }

    /** The url without its query and fragment. */
    public static String getPureUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int end = url.length();
        int q = url.indexOf('?');
        int f = url.indexOf('#');
        if (q >= 0) {
            end = q;
        }
        // Whichever of "?" and "#" comes first ends the result, so both "h/p#s?q" and "h/p?q#s"
        // give "h/p".
        if (f >= 0 && f < end) {
            end = f;
        }
        return url.substring(0, end);
    }

    /**
     * The signature parameter of a POST: {key, SHA-256 of the params sorted by key}. An empty array when there is
     * nothing to sign.
     */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        if (params == null || params.isEmpty()) {
            return new String[0];
        }
        StringBuilder sb = new StringBuilder();
        // Keys are sorted in String order and written raw, not URL-encoded, each pair followed by
        // "&". For example, {b:"2", a:"1", sign:"x"} hashes the text "a=1&b=2&".
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!SIGN_KEY.equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return new String[]{SIGN_KEY, Helpers.toHex(md.digest(sb.toString().getBytes("UTF-8")))};
        } catch (Exception e) {
            return new String[0];
        }
    }

    /** Adds the device facts every SDK request carries. */
    public static void appendDeviceParams(Context context, HashMap<String, String> params) {
        params.put("model", Device.getProductName());
        params.put("imei", Device.getImei(context));
        params.put("av", String.valueOf(Build.VERSION.SDK_INT));
        params.put("nt", NetworkUnit.getConnectionType(context));
        params.put("pkgName", context.getPackageName());
        params.put("pkgVersion", Helpers.formatPackageVersion(context));
        // Each of these keys overwrites any value already in the map.
        params.put("oaid", com.vivo.unionsdk.open.MiitIds.getOaid());
    }
}
