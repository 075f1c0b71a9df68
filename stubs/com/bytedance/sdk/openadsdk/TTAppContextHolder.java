package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle SDK's application-context holder. The SDK's start (not here) hands it the
 * context; until then it holds none.
 */
public class TTAppContextHolder {

    private static Context context;

    public static Context getContext() {
        return context;
    }
}
