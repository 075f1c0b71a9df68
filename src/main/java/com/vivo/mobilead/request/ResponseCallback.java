package com.vivo.mobilead.request;

import com.vivo.mobilead.model.ApiResponse;

/** Outcome of the configuration request. */
public interface ResponseCallback {
    void onSuccess(ApiResponse response);

    void onFailure(int code, String message);
}
