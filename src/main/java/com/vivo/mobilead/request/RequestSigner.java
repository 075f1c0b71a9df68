/*
 * Builds a request signature by joining the upper-cased HTTP method, the URL path and a query
 * string with carriage returns, then passing the result to DigestUtil.digestHex. buildQuery makes
 * the query part from the sorted, URL-encoded parameters plus a fixed suffix.
 */
package com.vivo.mobilead.request;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class RequestSigner {

    /**
     * Digests the upper-cased method, the URL path and the sorted, encoded parameters.
     */
    public static String sign(String method, String baseURL, Map<String, String> params)
            throws Exception {
        // Only the path of the parsed URL enters the signature, so the host and any query in
        // baseURL do not change it. A malformed baseURL throws here.
        URL url = new URL(baseURL);
        LogUtil.log(StringDecoderB.decode(new byte[0], 55), StringDecryptor.decrypt2(new byte[0], 9)
                + url.getPath());
        // Upper-casing makes "get" and "GET" sign the same.
        String stringToSign = method.toUpperCase() + '\r' + url.getPath() + '\r'
                + buildQuery(params);
        return DigestUtil.digestHex(stringToSign);
    }

    private static String buildQuery(Map<String, String> params)
            throws Exception {
        // TreeMap orders keys in natural String order, so equal maps sign the same whatever their
        // insertion order.
        TreeMap<String, String> keyValMap = new TreeMap<>();

        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                // Null or empty values are not encoded. A null value is later appended as the text
                // "null".
                if (!TextUtils.isEmpty(entry.getValue())) {
                    value = URLEncoder.encode(entry.getValue(),
                            StringDecoderB.decode(new byte[0], 241));
                }
                keyValMap.put(entry.getKey(), value);
            }
            StringBuilder queryString = new StringBuilder();

            for (Map.Entry<String, String> entry : keyValMap.entrySet()) {
                if (queryString.length() > 0) {
                    queryString
                            .append(StringDecoderB.decode(new byte[0], 120));
                }
                queryString.append(entry.getKey()).append(
                        StringDecoderB.decode(new byte[0], 208)).append(entry.getValue());
            }
            // The fixed suffix is appended even when params is empty, and in that case it is the
            // whole result.
            return queryString.append(StringDecoderB.decode(new byte[0], 43)).
                    append(StringDecryptor.decrypt2(new byte[0], 158)).append(StringDecryptor.decrypt2(new byte[0], 5)).
                    append(StringDecryptor.decrypt2(new byte[0], 125)).toString();
        } catch (UnsupportedEncodingException e) {
            throw new Exception(e);
        }
    }

}
