package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;

/** Told of clicks on an ad card: on the ad, on its button, and on its close button. */
public interface AdClickCallback {
    void onAdClick(View view, AdModel adModel, AdClickInfo clickInfo);

    void onButtonClick(View view, AdModel adModel, AdClickInfo clickInfo);

    void onClose();
}
