package com.vivo.mobilead.util;

import android.content.Context;

/** The device's state for playing ad videos: {@link #STATE_WIFI} on Wi-Fi, else the network type. */
public class DeviceStateUtil {
    /** On Wi-Fi: videos play by themselves. */
    public static final int STATE_WIFI = 100;

    public static int getState(Context context) {
        int type = NetworkUtils.getNetworkType(context);
        return type == 1 ? STATE_WIFI : type;
    }
}
