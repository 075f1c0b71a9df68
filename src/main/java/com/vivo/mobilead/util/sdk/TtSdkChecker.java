/*
 * Reports whether the version from TTAdSdk's ad manager exactly equals a fixed string returned by
 * StringDecryptor.decrypt2, using case-sensitive String.equals.
 */
package com.vivo.mobilead.util.sdk;

import app.ads.crypto.StringDecryptor;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TtSdkChecker {

    public static boolean isTtSdk() {
        String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
        return StringDecryptor.decrypt2(new byte[]{}, 227).equals(sdkVersion);
    }
}
