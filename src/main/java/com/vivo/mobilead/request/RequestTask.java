/*
 * Builds a request that carries a UUID and the current request time. On call, it runs the request
 * through HttpRequestTask and passes either the parsed ApiResponse or the RequestException's code
 * and message to an optional callback.
 */
package com.vivo.mobilead.request;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.mobilead.model.ApiConfig;
import com.vivo.mobilead.model.ApiResponse;
import com.vivo.mobilead.parser.ObjectParser;
import com.vivo.mobilead.util.ClickReporter;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class RequestTask implements Callable<ApiResponse> {

    private ResponseCallback callback;
    private EncryptedRequest request;

    public RequestTask(String affirmativeUuid, ResponseCallback callback) {
        this.callback = callback;
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoderB.decode(new byte[0], 89), affirmativeUuid);
        String reqTime = String.valueOf(ClickReporter.getRequestTime());
        params.put(StringDecryptor.decrypt2(new byte[0], 102), reqTime);

        // The request targets ApiConfig.REQUEST_URL, and an ObjectParser parses its response.
        request = new EncryptedRequest(
                2,
                ApiConfig.REQUEST_URL,
                params,
                null,
                new ObjectParser());
    }

    @Override
    public ApiResponse call() throws Exception {
        HttpRequestTask task = new HttpRequestTask(request);
        // The request runs synchronously on whichever thread invokes call.
        try {
            ApiResponse response = (ApiResponse) task.execute();
            if (callback != null) {
                callback.onSuccess(response);
            }
            return response;
        } catch (RequestException ex) {
            if (callback != null) {
                callback.onFailure(ex.getErrorCode(), ex.getErrorMsg());
            }
            return null;
        }
    }
}
