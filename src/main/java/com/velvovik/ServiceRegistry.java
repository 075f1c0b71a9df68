package com.velvovik;

import service.ServiceProvider;

import android.support.util.t1mnq7s;
import android.util.SparseArray;

import java.util.HashMap;

import ads.callback.AdServiceImpl;

import lifecycle.AdLifecycleHook;

public final class ServiceRegistry implements ServiceProvider {

    private static final HashMap<Class, SparseArray<Object>> registry;

    static {
        t1mnq7s.classes2Init0(409);
        registry = new HashMap<>();

        final SparseArray<Object> adsInterface = new SparseArray<>();

        adsInterface.put(0, new AdServiceImpl());
        registry.put(AdLifecycleHook.class, adsInterface);
    }

    @Override
    public native HashMap<Class, SparseArray<Object>> O0O0ooO();
}
