package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;

import com.vivo.unionsdk.ContextHolder;

/** The context the SDK's modules run with: the application context of the game. */
public final class DynamicRuntime {

    private DynamicRuntime() {
    }

    public static Context getInstance() {
        return ContextHolder.getContext();
    }
}
