package com.vivo.mobilead.request;

import com.vivo.ad.model.AdError;

/** Outcome of preloading one resource into the image cache. */
public interface LoadCallback {
    void onSuccess();

    void onFailed(AdError error);
}
