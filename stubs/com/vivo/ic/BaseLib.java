package com.vivo.ic;

import android.content.Context;

/**
 * Stand-in for the entry point of the bundled common library {@code com.vivo.ic}, which the app links but whose
 * files are not here: {@link #init} keeps the application context the library works with.
 */
public final class BaseLib {
    private static Context context;

    private BaseLib() {
    }

    public static void init(Context ctx, String logTag) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
