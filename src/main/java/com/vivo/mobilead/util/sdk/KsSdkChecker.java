/*
 * Reports whether KsAdSDK.getSDKVersion() exactly equals a fixed string returned by
 * StringDecryptor.decrypt2.
 */
package com.vivo.mobilead.util.sdk;

import app.ads.crypto.StringDecryptor;

import com.kwad.sdk.api.KsAdSDK;

public class KsSdkChecker {

    public static boolean isKsSdk() {
        String sdkVersion = KsAdSDK.getSDKVersion();
        return StringDecryptor.decrypt2(new byte[]{}, 248).equals(sdkVersion);
    }
}
