package com.vivo.mobilead.util.sdk;

import sdk.SdkNameProvider;

import app.ads.crypto.StringDecryptor;

public class VivoSdkChecker {

    public static boolean isVivoSdk() {
        String sdkName = SdkNameProvider.getSdkName();
        return  StringDecryptor.decrypt2(new byte[]{}, 234).equals(sdkName);
    }
}
