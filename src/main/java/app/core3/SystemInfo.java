package app.core3;

import android.content.Context;

import ad.sdk2.AdSdkCore;

/**
 * Entry that hands the running context to the SDK core, so that its context and activity holders
 * are filled.
 */
public class SystemInfo {

    public static void init(Context context) {
        AdSdkCore.getInstance().init(context);
    }
}
