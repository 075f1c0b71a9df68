/*
 * Reports whether SecBoxCipher.getSdkName() exactly equals a fixed string returned by
 * StringDecryptor.decrypt2; any other name gives false.
 */
package com.vivo.mobilead.util.sdk;

import com.vivo.secboxsdk.SecBoxCipher;

import app.ads.crypto.StringDecryptor;

public class VivoSdkChecker {

    public static boolean isVivoSdk() {
        String sdkName = SecBoxCipher.getSdkName();
        return  StringDecryptor.decrypt2(new byte[]{}, 234).equals(sdkName);
    }
}
