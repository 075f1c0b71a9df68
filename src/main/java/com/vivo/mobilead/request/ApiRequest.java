/*
 * Holds what API requests share: a request type and a URL fixed at construction, plus an optional
 * response listener. Two volatile flags record whether parameter encryption is enabled and whether
 * encryption has been applied. Subclasses supply response parsing and the request headers.
 */
package com.vivo.mobilead.request;

import app.ads.crypto.StringDecoderB;

import java.util.Map;

public abstract class ApiRequest<T> extends BaseHttp {

    private final int type;
    private final String url;
    protected ResponseListener listener;
    /**
     * Both flags start as false and are volatile, so a change made on one thread is seen by the
     * thread that runs the request.
     */
    private volatile boolean encryptEnabled = false;
    private volatile boolean encrypted = false;


    public ApiRequest(int type, String url, ResponseListener listener) {
        this.type = type;
        this.url = url;
        this.listener = listener;
    }

    /**
     * 结果返回
     */
    public void deliverResult(T result) {
        if (listener != null) {
            listener.onResponse(result);
        }
    }

    public int getType() {
        return type;
    }


    public abstract T parse(HttpResponse response) throws RequestException;


    public abstract Map<String, String> getHeaders();

    /**
     * 是否加密参数
     */
    public boolean isEncryptEnabled() {
        return encryptEnabled;
    }

    public void setEncryptEnabled(boolean encryptEnabled) {
        this.encryptEnabled = encryptEnabled;
    }


    public String getParamsEncoding() {
        return StringDecoderB.decrypt2(new byte[]{}, 63);
    }


    public String getUrl() {
        return url;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

}
