/*
 * Keeps one ModuleInfo for the process: it is read lazily from the app's private preferences,
 * cached in memory, and replaced by save. Its methods are synchronized, so the cache and the
 * stored copy are changed together.
 */
package com.vivo.unionsdk.module.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Keeps the installed plugin's {@link ModuleInfo} (as {@link ModuleInfo#toJson} in the app's private preferences).
 */
public class ModuleInfoManager {
    private static final String PREFS_NAME = "unionsdk_module";
    private static final String KEY_MODULE = "module_info";
    private static volatile ModuleInfoManager instance;

    private final SharedPreferences prefs;
    private ModuleInfo moduleInfo;

    private ModuleInfoManager(Context context) {
        // The application context is kept so that no activity passed in is held by the singleton.
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; later callers get the same instance whatever context
     * they pass.
     */
    public static ModuleInfoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ModuleInfoManager.class) {
                if (instance == null) {
                    instance = new ModuleInfoManager(context);
                }
            }
        }
        return instance;
    }

    /** The installed plugin, or null. */
    public synchronized ModuleInfo getModuleInfo() {
        // When nothing is stored the cache stays null, so every call reads the preferences again
        // until save is called.
        if (moduleInfo == null) {
            String json = prefs.getString(KEY_MODULE, null);
            if (!TextUtils.isEmpty(json)) {
                moduleInfo = ModuleInfo.fromJson(json);
            }
        }
        return moduleInfo;
    }

    public synchronized boolean isModuleInstalled(String moduleName) {
        ModuleInfo info = getModuleInfo();
        // An empty name never matches, and a stored but disabled module counts as not installed.
        return info != null && info.enabled && !TextUtils.isEmpty(moduleName) && moduleName.equals(info.moduleName);
    }

    public synchronized void save(ModuleInfo info) {
        // The cache is set first; apply writes to disk asynchronously, so getModuleInfo still
        // returns the new value before the write ends.
        moduleInfo = info;
        prefs.edit().putString(KEY_MODULE, ModuleInfo.toJson(info)).apply();
    }
}
