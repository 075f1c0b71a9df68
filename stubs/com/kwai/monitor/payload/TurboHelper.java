package com.kwai.monitor.payload;

import android.content.Context;

/**
 * Stand-in for the Kuaishou monitor SDK's channel reader, which reads the channel its packaging service wrote
 * into the APK (the SDK is not here): no package carries its data, so there is no channel (null).
 */
public class TurboHelper {

    public static String getChannel(Context context) {
        return null;
    }
}
