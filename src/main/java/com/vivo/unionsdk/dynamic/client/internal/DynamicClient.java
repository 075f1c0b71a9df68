package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.client2.PluginClassLoader;
import com.vivo.unionsdk.client2.SdkManager;
import com.vivo.unionsdk.utils.Helpers;

/** Whether the SDK's client came from a downloaded plugin rather than the game's own apk. */
public final class DynamicClient {
    private static final DynamicClient INSTANCE = new DynamicClient();

    private DynamicClient() {
    }

    public static DynamicClient getInstance() {
        return INSTANCE;
    }

    /** The game's client was loaded from a plugin, so the plugin's service session can be used. */
    public boolean isAvailable() {
        return SdkManager.getInstance().getClientClassLoader() instanceof PluginClassLoader;
    }

    /** This code itself runs inside the plugin. */
    public boolean isActive() {
        return Helpers.isDynamicEnv();
    }
}
