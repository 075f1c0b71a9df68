/*
 * Creates modules named in a map by reflection, registers them, then starts the whole registry.
 * Only keys with a set prefix are used. Each value is a class name that needs a no-argument
 * constructor and must implement Module.
 */
package com.vivo.unionsdk.module.registry;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class ModuleLoader {

    public static void loadModules(Context context, Map<String, String> moduleMap) {
        for (String moduleName : moduleMap.keySet()) {
            if (!TextUtils.isEmpty(moduleName) && moduleName.startsWith(StringDecryptor.decrypt(new byte[]{}, 70))) {
                String className = moduleMap.get(moduleName);
                if (TextUtils.isEmpty(className)) {
                    continue;
                }

                try {
                    // A failed lookup, constructor call or cast is logged and reported, and the
                    // loop moves on to the next entry.
                    Class<?> clazz = Class.forName(className);
                    Module module = (Module) clazz.newInstance();
                    ModuleRegistry.getInstance().register(module);
                } catch (Exception e) {
                    LOG.e(StringDecoderB.decrypt(new byte[]{}, 198), StringDecryptor.decrypt(new byte[]{}, 247) + className + StringDecryptor.decrypt(new byte[]{}, 4), e);
                    StabilityMonitor.getInstance().report(e, false);
                }
            }
        }
        // Runs after the loop, so it starts every registered module, including ones added by
        // earlier calls. Calling this method twice registers and starts new copies again.
        ModuleRegistry.getInstance().start(context);
    }
}
