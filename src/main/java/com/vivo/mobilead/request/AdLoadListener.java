package com.vivo.mobilead.request;

import com.vivo.ad.model.AdModel;

import java.util.List;

/** Outcome of an ad request. */
public interface AdLoadListener {
    void onAdLoaded(List<AdModel> ads);

    void onAdFailed(int code, String message);
}
