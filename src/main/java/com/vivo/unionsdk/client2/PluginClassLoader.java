/*
 * Loads plugin classes from a dex path, with a second class loader as a backup for one name prefix
 * and for any failed lookup.
 */
package com.vivo.unionsdk.client2;

import app.ads.crypto.StringDecryptor;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {
    private ClassLoader fallbackLoader;
    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Names with one particular prefix skip the dex lookup and go straight to the fallback
        // loader, but only once a fallback has been set.
        if (fallbackLoader != null && !TextUtils.isEmpty(name)
                && name.startsWith(StringDecryptor.decrypt2(new byte[]{ }, 213))) {
            return this.fallbackLoader.loadClass(name);
        }
        // Any Throwable from the normal lookup is logged and the fallback loader is tried instead.
        try {
            return super.loadClass(name, resolve);
        } catch (Throwable e) {
            String log = StringDecryptor.decrypt2(new byte[]{ }, 161) + name;
            LOG.d(StringDecryptor.decrypt2(new byte[]{ }, 105), log);
            return this.fallbackLoader.loadClass(name);
        }

    }

    public PluginClassLoader(String dexPath, String optimizedDirectory,
            String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }


    /**
     * Must be set before loading starts for the prefix rule and the failure path to reach a
     * loader.
     */
    public void setFallbackLoader(ClassLoader fallbackLoader) {
        this.fallbackLoader = fallbackLoader;
    }
}
