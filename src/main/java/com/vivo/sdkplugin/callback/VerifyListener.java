package com.vivo.sdkplugin.callback;

/**
 * The service's answer to a verify request: 0 verified, -500 the service app must be installed or updated,
 * anything else a failure code.
 */
public interface VerifyListener {
    void onVerifyResult(int resultCode);
}
