package com.vivo.advv.vaf.virtualview.util;

import android.util.Log;

/** Stand-in for the template engine's (VirtualView) log. */
public class VVLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
