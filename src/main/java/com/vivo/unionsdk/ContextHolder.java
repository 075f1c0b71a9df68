package com.vivo.unionsdk;

import android.content.Context;

/** The application context, kept from the SDK client's start for the code that has none at hand. */
public final class ContextHolder {
    private static volatile Context sContext;

    private ContextHolder() {
    }

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
