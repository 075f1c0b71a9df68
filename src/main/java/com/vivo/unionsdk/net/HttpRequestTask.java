/*
 * Runs one HTTP request in doTask and reports results only through the callback. When params are
 * given, it adds a signing key and value from UrlHelpers to the caller's map and writes the map as
 * a JSON object or a form-encoded body. A 200 response with a parser is read as text, parsed as
 * JSON and handed to the parser. Otherwise a LoadCallback receives the raw response stream and
 * other callbacks get error 2. Exceptions outside the parse step report error 0, and the stream
 * and connection are released in the finally block.
 */
package com.vivo.unionsdk.net;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.text.TextUtils;

import com.vivo.unionsdk.account.SdkInitializer;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 数据请求逻辑
 */
public class HttpRequestTask extends SafetyTask {

    private static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

    /**
     * 请求数据
     */
    private HashMap<String, String> params;

    /**
     * 请求的url
     */
    private String url;

    /**
     * 数据回调函数
     */
    private DataLoadCallback callback;

    /**
     * 数据解析器
     */
    private DataParser parser;

    /**
     * 请求方法
     */
    private int method;

    /**
     * 是否以JSON格式发送请求体
     */
    private boolean jsonBody = false;

    /**
     * 请求类构造方法
     * @param params 请求参数
     * @param method 请求方法
     * @param url 请求地址
     * @param callback 请求回调
     * @param parser 请求的解析器
     */
    public HttpRequestTask(HashMap<String, String> params, int method, String url,
                           DataLoadCallback callback, DataParser parser) {
        // The map is stored by reference, so the signing entry that doTask adds also appears in
        // the caller's map.
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.parser = parser;
        this.method = method;
    }

    /**
     * 把数据拼接为urlencoded方式
     *
     * @param params 数据内容
     * @return urlencoded
     */
    private String encodeParams(Map<String, String> params) {
        // Every pair is followed by '&', so {a=1} gives "a=1&"; a null value gives "a=&" and an
        // empty map gives "".
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), UTF8_CHARSET.name()));
                encodedParams.append('=');
                encodedParams.append(
                        entry.getValue() == null
                                ? "" : URLEncoder.encode(entry.getValue(), UTF8_CHARSET.name()));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException eer) {
            // Every Java platform must support UTF-8, so this empty result is not expected in
            // practice.
            return "";
        }
    }

    @Override
    public void doTask() {
        // When the SDK is disabled the task returns without calling the callback at all.
        if (!SdkInitializer.getInstance().isEnabled()) {
            return;
        }
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(this.url).openConnection();
            // Method 1 selects one request method and every other value selects the other.
            if (method == 1) {
                connection.setRequestMethod(StringDecoderB.decode(new byte[]{}, 183));
            } else {
                connection.setRequestMethod(StringDecryptor.decode(new byte[]{}, 177));
            }
            // Only a connect timeout is set here; reading the response has no timeout set in this
            // method.
            connection.setConnectTimeout(5000);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(true);
            if (jsonBody) {
                connection.setRequestProperty(StringDecryptor.decode(new byte[]{}, 216),
                        StringDecoderB.decode(new byte[]{}, 56));
            }
            if (params != null) {
                // The first two elements are taken as a key and value and added only when both are
                // non-empty; an array of length one or less adds nothing.
                String[] paramsArray = UrlHelpers.getSignParamForPostRequest(params);
                String key = null;
                String value = null;
                if (paramsArray.length > 1) {
                    key = paramsArray[0];
                    value = paramsArray[1];
                }
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    params.put(key, value);
                }

                connection.setDoOutput(true);
                // PrintWriter over the raw stream encodes the body with the platform default
                // charset, not UTF8_CHARSET.
                PrintWriter out = new PrintWriter(connection.getOutputStream());
                if (jsonBody) {
                    JSONObject jsb = new JSONObject(params);
                    out.write(jsb.toString());
                } else {
                    out.write(encodeParams(params));
                }
                out.flush();
                out.close();
            }

            // getResponseCode waits for the server's reply; only a 200 with a parser takes the
            // parsing path.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK
                    && parser != null) {
                inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(inputStream, HttpRequestTask.UTF8_CHARSET));
                StringBuilder builder = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line endings, so each line is re-joined with a separator
                    // before parsing.
                    builder.append(line).append(StringDecoderB.decode(new byte[]{}, 231));
                }
                DataResult result;
                try {
                    // Errors from JSONObject, from the parser and from onDataLoadSucceeded itself
                    // all land in the catch below and report error 1 instead of error 0.
                    result = parser.parseData(new JSONObject(builder.toString()));
                    if (callback != null) {
                        callback.onDataLoadSucceeded(result);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onDataLoadFailed(new DataLoadError(1));
                    }
                    LOG.e(StringDecoderB.decode(new byte[]{}, 124),
                            StringDecryptor.decode(new byte[]{}, 119), e);
                }
            } else if (callback instanceof LoadCallback) {
                // Reached for any non-200 response or a missing parser; getInputStream usually
                // throws for error status codes, which then reports error 0 from the outer catch.
                inputStream = connection.getInputStream();
                if (inputStream == null) {
                    callback.onDataLoadFailed(new DataLoadError(2));
                } else {
                    ((LoadCallback) callback).onDataLoaded(inputStream);
                }
            } else if (callback != null) {
                // A callback that is not a LoadCallback gets error 2 for a non-200 response or a
                // missing parser.
                callback.onDataLoadFailed(new DataLoadError(2));
            }
        } catch (Exception e) {
            // Connection, write and read failures, and exceptions thrown by onDataLoadFailed or
            // onDataLoaded, report error 0 here.
            if (callback != null) {
                callback.onDataLoadFailed(new DataLoadError(0));
            }
            LOG.e(StringDecoderB.decode(new byte[]{}, 15),
                    StringDecryptor.decode(new byte[]{}, 119), e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LOG.e(StringDecoderB.decode(new byte[]{}, 50),
                            StringDecoderB.decode(new byte[]{}, 249), e);
                    // A failed close reports failure with a null error, possibly after success or
                    // failure was already reported, so a callback can be called twice.
                    if (callback != null) {
                        callback.onDataLoadFailed(null);
                    }
                }
            }

            // disconnect still runs when closing the stream failed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
