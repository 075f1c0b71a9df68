package com.qq.e.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import provider.AdFactory;

/**
 * Stand-in for the GDT ad SDK's base of its ad loaders (the SDK is not here). A loader names its position;
 * once the SDK's adapter factory is there ({@link #factory}, which the SDK's plugin would install: none is
 * here unless a caller sets one), the base asks the subclass to create its adapter on the main thread, keeps
 * it in {@link #O0O0ooO} and hands it to the subclass; without a factory, or without a context or position,
 * the load fails with an error code.
 */
public abstract class o0o0ooo0_2 {

    /** The load failed: no context or position was given. */
    public static final int ERROR_PARAMS = 4001;
    /** The load failed: the SDK's adapter factory is not there. */
    public static final int ERROR_NO_SDK = 200102;

    public static volatile AdFactory factory;

    /** The loaded adapter, null until it is created. */
    public Object O0O0ooO;

    private boolean started;

    protected o0o0ooo0_2() {
    }

    public final void O0ooO0OO(Context context, String posId) {
        ooO0o0o(context, null, posId);
    }

    public final void ooO0o0o(final Context context, final String appId, final String posId) {
        if (context == null || TextUtils.isEmpty(posId)) {
            ooOo0OO(ERROR_PARAMS);
            return;
        }
        final AdFactory adFactory = factory;
        if (adFactory == null) {
            ooOo0OO(ERROR_NO_SDK);
            return;
        }
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object adapter = oO0o(context, adFactory, appId, posId, null);
                O0O0ooO = adapter;
                if (adapter != null) {
                    O0OooO0(adapter);
                }
            }
        });
    }

    /** Whether a load was started, so that events may be sent. */
    public final boolean O0Ooo() {
        return started;
    }

    /** Whether the adapter is there. */
    public final boolean O0o0() {
        return O0O0ooO != null;
    }

    /** The adapter was created. */
    public abstract void O0OooO0(Object adapter);

    /** The load failed with the given error code. */
    public abstract void ooOo0OO(int errorCode);

    /** Creates the adapter through the SDK's factory. */
    public abstract Object oO0o(Context context, AdFactory factory, String appId, String posId, String extra);
}
