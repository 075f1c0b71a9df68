package com.qq.e.comm.plugin.m0;

/**
 * Stand-in for an internal class of the GDT ad SDK's plugin (the SDK is not here): the ad view
 * registry calls its static set-up once when it is created. There is no plugin to set up, so the call
 * does nothing.
 */
public final class f {
    private f() {
    }

    public static void O0O0ooO() {
    }
}
