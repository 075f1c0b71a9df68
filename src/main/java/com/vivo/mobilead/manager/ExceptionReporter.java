package com.vivo.mobilead.manager;

import android.util.Log;

/**
 * Records exceptions the SDK caught while building requests, with the ids of the request they belong to.
 */
public class ExceptionReporter {

    private static final ExceptionReporter INSTANCE = new ExceptionReporter();

    private ExceptionReporter() {
    }

    public static ExceptionReporter getInstance() {
        return INSTANCE;
    }

    public void report(Throwable t, boolean handled, String first, String second, String third) {
        Log.w(ExceptionReporter.class.getSimpleName(),
                (handled ? "handled " : "unhandled ") + first + " " + second + " " + third, t);
    }
}
