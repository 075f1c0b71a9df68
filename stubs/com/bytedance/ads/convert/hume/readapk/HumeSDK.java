package com.bytedance.ads.convert.hume.readapk;

import android.content.Context;

/**
 * Stand-in for the Ocean Engine (Hume) channel SDK, which reads the channel its packaging service wrote into
 * the APK (the SDK is not here): no package carries its data, so there is no channel (null).
 */
public class HumeSDK {

    public static String getChannel(Context context) {
        return null;
    }
}
