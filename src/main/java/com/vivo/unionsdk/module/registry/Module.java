package com.vivo.unionsdk.module.registry;

import android.content.Context;

/**
 * A part of the SDK that {@link ModuleLoader} creates by class name and {@link ModuleRegistry} starts.
 */
public interface Module {
    void start(Context context);
}
