/*
 * Static helpers for the SDK's HTTP requests: encoding values, parsing and building query strings,
 * signing requests, copying streams, reading response headers, and filling interaction macros in
 * URLs. parseQuery feeds the signing methods. signWithParams, appendSignature and putSignature
 * each pass parameters and the URL to RequestSigner.sign, then return, append or store the
 * signature. appendParam runs its value through urlEncode, so a signature appended by
 * appendSignature is URL-encoded. Many failures are caught and printed or logged, and the method
 * falls back to an empty string, the unchanged URL or the caller's default instead of throwing.
 */
package com.vivo.mobilead.request;

import crypto.StringDecoder;
import app.ads.crypto.StringDecryptor;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class HttpUtil extends BaseHttp {

    /**
     * Encodes the value's default-charset bytes without line breaks and builds the result with a
     * decoded charset name. Any exception, including the one a null value causes, is logged and
     * yields "".
     */
    public static String base64Encode(String value) {
        try {
            byte[] encoded = Base64.encode(value.getBytes(), Base64.NO_WRAP);
            value = new String(encoded, StringDecoder.decode(new byte[]{}, 228));
            return value;
        } catch (Exception e) {
            LogUtil.e(StringDecoder.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 106), e);
        }
        return "";
    }

    /**
     * The charset name is decoded at each call. If encoding throws, the caller gets "" instead of
     * an exception, and appendParam then appends an empty value.
     */
    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 183));
        } catch (Exception e) {
            LogUtil.e(StringDecryptor.decrypt(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 160), e);
        }
        return "";
    }

    /**
     * Keeps only the first value of each header and drops any entry whose key is null. Null or
     * empty input gives an empty map. Each kept entry must have a non-null, non-empty list, or
     * get(0) throws out of this method.
     */
    public static Map<String, String> flattenHeaders(Map<String, List<String>> headers) {
        Map<String, String> flatHeaders = new HashMap<>();
        if (headers != null && headers.size() != 0) {
            Iterator<Map.Entry<String, List<String>>> itr = headers.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry<String, List<String>> entry = itr.next();
                if (entry.getKey() != null) {
                    flatHeaders.put(entry.getKey(), entry.getValue().get(0));
                }
            }
        }
        return flatHeaders;
    }

    /**
     * Merges the extra parameters over those parsed from the URL, so the extra value wins on a
     * duplicate key, and signs the merged map together with the URL. parseQuery never returns
     * null, so the null check always passes. If signing throws, the result is "". The signature is
     * only returned and never added to the URL.
     */
    public static String signWithParams(String url, boolean decodeUrl, String extra, boolean decodeExtra) {
        HashMap params = parseQuery(url, decodeUrl);
        HashMap extraParams = parseQuery(extra, decodeExtra);
        String signature = "";
        try {
            if (params != null && extraParams != null) {
                params.putAll(extraParams);
            }
            signature = RequestSigner.sign(StringDecoder.decode(new byte[]{}, 235), url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return signature;
        }
        String tag = StringDecoder.decode(new byte[]{}, 13);
        try {
            LogUtil.d(tag, StringDecryptor.decrypt(new byte[]{}, 232) + signature);
            return signature;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signature;
    }

    /**
     * Reads in 8192-byte chunks until read returns -1. The input stream is not closed here, so the
     * caller still owns it. An IOException from read propagates after the finally block runs.
     */
    public static byte[] readStreamToBytes(InputStream input)
            throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int read;
            while ((read = input.read(buffer, 0, 8192)) != -1) {
                output.write(buffer, 0, read);
            }
        } finally {
            output.flush();
        }
        if (output.toByteArray() != null) {
            return output.toByteArray();
        }
        return new byte[0];
    }

    /**
     * Initialising with null key managers, trust managers and random source makes the context use
     * the platform defaults. If the protocol name is unknown or init fails, the connection keeps
     * the socket factory it already had.
     */
    public static void applyDefaultSslContext(HttpsURLConnection connection) {
        try {
            SSLContext sslContext = SSLContext.getInstance(StringDecoder.decode(new byte[]{}, 2));
            sslContext.init(null, null, null);
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return;
        } catch (KeyManagementException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
        }
    }

    /**
     * The URL's existing content decides which of two decoded separators goes before the new
     * parameter. Only the value is URL-encoded, so the name must already be safe for a URL.
     */
    public static String appendParam(String url, String name, String value) {
        value = urlEncode(value);
        if (url.contains(StringDecoder.decode(new byte[]{}, 255))) {
            return url + StringDecoder.decode(new byte[]{}, 102) + name + StringDecryptor.decrypt(new byte[]{}, 223) + value;
        }
        url = url + StringDecoder.decode(new byte[]{}, 184) + name + StringDecryptor.decrypt(new byte[]{}, 155) + value;
        return url;
    }

    /**
     * Always returns a new mutable map, which is empty for a null or empty url.
     */
    public static HashMap parseQuery(String url, boolean decode) {
        String query = url;
        HashMap params = new HashMap();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        // If the URL contains the decoded marker, only the second piece of the split is kept as
        // the query. When the split yields fewer than two pieces, the index throws and the query
        // becomes "".
        if (url.contains(StringDecoder.decode(new byte[]{}, 243))) {
            try {
                query = url.split(StringDecryptor.decrypt(new byte[]{}, 133))[1];
            } catch (Exception e) {
                e.printStackTrace();
                query = "";
            }
        }
        // A query that lacks the decoded marker is logged and produces an empty map.
        if ((!TextUtils.isEmpty(query)) && (query.contains(StringDecryptor.decrypt(new byte[]{}, 249)))) {
            String[] pairs = query.split(StringDecoder.decode(new byte[]{}, 253));
            int count = pairs.length;
            int i = 0;
            String[] keyValue;
            while (i < count) {
                // If a pair splits into two or more pieces, the first becomes the key and the
                // second the value, and any further pieces are dropped. A single piece maps to "",
                // a pair that splits into nothing is skipped, and on duplicate keys the last pair
                // wins.
                keyValue = pairs[i].split(StringDecoder.decode(new byte[]{}, 166));
                if (keyValue.length > 1) {
                    if (TextUtils.isEmpty(keyValue[1])) {
                        keyValue[1] = "";
                    }
                    String value = keyValue[1];
                    if (decode) {
                        try {
                            // If decoding throws, the raw, undecoded value is kept.
                            value = URLDecoder.decode(value, StringDecryptor.decrypt(new byte[]{}, 170));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    params.put(keyValue[0], value);
                } else if (keyValue.length == 1) {
                    params.put(keyValue[0], "");
                }
                i += 1;
            }
        } else {
            LogUtil.e(StringDecryptor.decrypt(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 131));
        }
        return params;
    }

    /**
     * A null or empty map gives "". Entries with an empty key or value are skipped, so a map
     * holding only empty values gives "{}". If a put throws, the whole result is "" rather than a
     * partial object.
     */
    public static String mapToJson(HashMap<String, String> map) {
        JSONObject json = new JSONObject();
        if (map != null && map.size() != 0) {
            try {
                Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value))) {
                        try {
                            json.put(key, value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    }
                }
            } catch (Exception e) {
            }
            return json.toString();
        }
        return "";
    }

    /**
     * Looks up one header by an exact key match, so headers must be non-null. Its parts are
     * scanned from the second one on, because the loop starts at index 1. The result is the value
     * of the first trimmed part that splits into exactly two pieces and whose name matches the
     * decoded name; otherwise defaultValue is returned.
     */
    public static String findCookieValue(Map<String, String> headers, String defaultValue) {
        String header = headers.get(StringDecryptor.decrypt(new byte[]{}, 3));
        if (header != null) {
            String[] parts = header.split(StringDecryptor.decrypt(new byte[]{}, 179));
            int i = 1;
            while (i < parts.length) {
                String[] keyValue = parts[i].trim().split(StringDecryptor.decrypt(new byte[]{}, 138));
                if ((keyValue.length == 2) && (keyValue[0].equals(StringDecryptor.decrypt(new byte[]{}, 251)))) {
                    return keyValue[1];
                }
                i += 1;
            }
        }
        return defaultValue;
    }

    /**
     * Copies in 1024-byte chunks. Whether the copy ends normally or a read or write throws, the
     * finally block flushes the output, ignoring flush errors, and closes it. The caller therefore
     * gives up the output stream but still owns and must close the input.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        try {
            for (; ; ) {
                int read = input.read(buffer, 0, 1024);
                if (read == -1) {
                    return;
                }
                output.write(buffer, 0, read);
            }
        } finally {
            if (output != null) {
                try {
                    output.flush();
                } catch (Exception e) {
                }
                IoUtils.closeQuietly(output);
            }
        }
    }

    /**
     * Parses the URL's parameters with URL-decoding and signs them together with the URL. The
     * signature is then appended as a further parameter through appendParam, so it is not among
     * the signed parameters. If signing throws, the original URL is returned unchanged.
     */
    public static String appendSignature(String url) {
        HashMap params = parseQuery(url, true);
        String signature;
        try {
            signature = RequestSigner.sign(StringDecoder.decode(new byte[]{}, 156), url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
        String tag = StringDecoder.decode(new byte[]{}, 3);
        try {
            LogUtil.d(tag, StringDecryptor.decrypt(new byte[]{}, 249) + signature);
            url = appendParam(url, StringDecryptor.decrypt(new byte[]{}, 224), signature);
            return url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Signs the given map and stores the signature back into the same map under a decoded key, so
     * the map must be mutable and the caller sees it change. The signature is computed before it
     * is stored, so it is not part of its own input. If signing fails, the map is left untouched.
     */
    public static void putSignature(String url, Map<String, String> params) {
        String signature;
        try {
            signature = RequestSigner.sign(StringDecryptor.decrypt(new byte[]{}, 168), url, params);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String tag = StringDecryptor.decrypt(new byte[]{}, 135);
        try {
            LogUtil.d(tag, StringDecoder.decode(new byte[]{}, 93) + signature);
            params.put(StringDecoder.decode(new byte[]{}, 237), signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Substitutes the interaction macros found in the url with the given values.
    public static String replaceMacros(
            String url,
            long downTime,
            int offset,
            float downX,
            float downY,
            float upX,
            float upY,
            float speed,
            float area,
            float acv,
            float angle,
            AdClickInfo adClickInfo,
            int shakeAmplitude,
            String acceleratedSpeed,
            String accelerometerAngle,
            String deviceAngle,
            String twoDetectionAngle,
            String x_data,
            String y_data,
            String z_data,
            String voicemsg) {
        // The amplitude macro and the four sensor macros are filled only when shakeAmplitude
        // equals 2, and the amplitude itself is then inserted as "2". For any other amplitude
        // those placeholders stay in the URL. Each substitution happens only if the string tested
        // by contains is present.
        if (shakeAmplitude == 2) {
            if (url.contains(StringDecryptor.decrypt(new byte[]{}, 58))) {
                String encoded = urlEncode(String.valueOf(shakeAmplitude));
                url = url.replace(StringDecryptor.decrypt(new byte[]{}, 246), encoded);
            }
            if (url.contains(StringDecryptor.decrypt(new byte[]{}, 108))) {
                acceleratedSpeed = urlEncode(acceleratedSpeed);
                url = url.replace(StringDecoder.decode(new byte[]{}, 174), acceleratedSpeed);
            }
            if (url.contains(StringDecryptor.decrypt(new byte[]{}, 3))) {
                accelerometerAngle = urlEncode(accelerometerAngle);
                url = url.replace(StringDecoder.decode(new byte[]{}, 2), accelerometerAngle);
            }
            if (url.contains(StringDecryptor.decrypt(new byte[]{}, 202))) {
                deviceAngle = urlEncode(deviceAngle);
                url = url.replace(StringDecryptor.decrypt(new byte[]{}, 22), deviceAngle);
            }
            if (url.contains(StringDecryptor.decrypt(new byte[]{}, 218))) {
                twoDetectionAngle = urlEncode(twoDetectionAngle);
                url = url.replace(StringDecoder.decode(new byte[]{}, 61), twoDetectionAngle);
            }
        }
        // x_data and y_data are inserted without URL-encoding. A null value here would make
        // String.replace throw.
        if (url.contains(StringDecryptor.decrypt(new byte[]{}, 106))) {
            url = url.replace(StringDecoder.decode(new byte[]{}, 108), x_data);
        }
        if (url.contains(StringDecryptor.decrypt(new byte[]{}, 249))) {
            url = url.replace(StringDecoder.decode(new byte[]{}, 84), y_data);
        }
        // The integer values are URL-encoded, while the floats below are inserted raw through
        // String.valueOf, so 12.5f becomes "12.5".
        if (url.contains(StringDecoder.decode(new byte[]{}, 165))) {
            String str = urlEncode(String.valueOf(downTime));
            url = url.replace(StringDecryptor.decrypt(new byte[]{}, 119), str);
        }
        if (url.contains(StringDecryptor.decrypt(new byte[]{}, 129))) {
            String str = urlEncode(String.valueOf(offset));
            url = url.replace(StringDecoder.decode(new byte[]{}, 68), str);
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 235))) {
            url = url.replace(StringDecryptor.decrypt(new byte[]{}, 60), String.valueOf(upX));
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 192))) {
            url = url.replace(StringDecoder.decode(new byte[]{}, 36), String.valueOf(upY));
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 12))) {
            url = url.replace(StringDecoder.decode(new byte[]{}, 242), String.valueOf(downX));
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 198))) {
            url = url.replace(StringDecoder.decode(new byte[]{}, 164), String.valueOf(downY));
        }
        if (url.contains(StringDecryptor.decrypt(new byte[]{}, 205))) {
            url = url.replace(StringDecryptor.decrypt(new byte[]{}, 13), String.valueOf(speed));
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 236))) {
            url = url.replace(StringDecoder.decode(new byte[]{}, 237), String.valueOf(area));
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 147))) {
            url = url.replace(StringDecoder.decode(new byte[]{}, 144), String.valueOf(acv));
        }
        if (url.contains(StringDecoder.decode(new byte[]{}, 13))) {
            url = url.replace(StringDecryptor.decrypt(new byte[]{}, 214), String.valueOf(angle));
        }
        // With click info, its touch flag and coordinates fill their macros. Without it, only the
        // touch-flag macro is filled, with "false", and the coordinate placeholders remain.
        if (adClickInfo != null) {
            if (url.contains(StringDecoder.decode(new byte[]{}, 242))) {
                url = url.replace(StringDecryptor.decrypt(new byte[]{}, 13), Boolean.toString(adClickInfo.isFromTouch()));
            }
            if (url.contains(StringDecryptor.decrypt(new byte[]{}, 61))) {
                url = url.replace(StringDecryptor.decrypt(new byte[]{}, 159), String.valueOf(adClickInfo.getDownX()));
            }
            if (url.contains(StringDecoder.decode(new byte[]{}, 169))) {
                url = url.replace(StringDecryptor.decrypt(new byte[]{}, 125), String.valueOf(adClickInfo.getDownY()));
            }
            if (url.contains(StringDecryptor.decrypt(new byte[]{}, 41))) {
                url = url.replace(StringDecoder.decode(new byte[]{}, 97), String.valueOf(adClickInfo.getUpX()));
            }
            if (url.contains(StringDecoder.decode(new byte[]{}, 250))) {
                url = url.replace(StringDecryptor.decrypt(new byte[]{}, 204), String.valueOf(adClickInfo.getUpY()));
            }
        } else if (url.contains(StringDecoder.decode(new byte[]{}, 16))) {
            url = url.replace(StringDecoder.decode(new byte[]{}, 84), Boolean.toString(false));
        }
        // z_data and voicemsg are substituted only when non-empty, otherwise the placeholder
        // stays. Only voicemsg is URL-encoded.
        if (url.contains(StringDecryptor.decrypt(new byte[]{}, 38))) {
            if (!TextUtils.isEmpty(z_data)) {
                url = url.replace(StringDecoder.decode(new byte[]{}, 24), z_data);
            }
        }
        if (url.contains(StringDecryptor.decrypt(new byte[]{}, 189))) {
            if (!TextUtils.isEmpty(voicemsg)) {
                url = url.replace(StringDecoder.decode(new byte[]{}, 189), urlEncode(voicemsg));
            }
        }
        return url;
    }

    /**
     * Returns the argument unchanged, null included.
     */
    public static String asIs(String value) {return value;}

    /** The charset named in the Content-Type header, or {@code defaultCharset}. */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // The header name is matched ignoring case, and the first matching entry that
                // carries a charset wins.
                if ("Content-Type".equalsIgnoreCase(entry.getKey()) && entry.getValue() != null) {
                    for (String part : entry.getValue().split(";")) {
                        // The limit of 2 keeps any later '=' inside the value. For "text/html;
                        // charset=UTF-8" the second part trims to "charset=UTF-8" and yields
                        // "UTF-8". Surrounding quotes are not removed.
                        String[] pair = part.trim().split("=", 2);
                        if (pair.length == 2 && "charset".equalsIgnoreCase(pair[0].trim())) {
                            return pair[1].trim();
                        }
                    }
                }
            }
        }
        return defaultCharset;
    }
}
