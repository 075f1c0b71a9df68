package com.vivo.sdkplugin.callback;

import com.vivo.unionsdk.open.VivoPayInfo;

/**
 * The service's answer to a pay request: the order to pay, or null when it made none.
 */
public interface PayCallback {
    void onPayInfo(VivoPayInfo payInfo);
}
