package com.vivo.mobilead.unified.nativead;

import com.vivo.mobilead.model.VivoAdError;

/** The media app's listener of a native express ad: loaded (with its view) or failed, shown, clicked, closed. */
public interface UnifiedVivoNativeExpressAdListener {
    void onAdReady(VivoNativeExpressView view);

    void onAdFailed(VivoAdError error);

    void onAdShow(VivoNativeExpressView view);

    void onAdClick(VivoNativeExpressView view);

    void onAdClose(VivoNativeExpressView view);
}
