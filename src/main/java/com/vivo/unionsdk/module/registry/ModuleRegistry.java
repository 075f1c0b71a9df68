/*
 * Holds one process-wide list of Module instances. register fills the list and start runs each
 * module in insertion order. The nested Holder class creates the instance, and ModuleLoader fills
 * and starts it.
 */
package com.vivo.unionsdk.module.registry;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

public class ModuleRegistry {
    /**
     * Duplicates are kept, and nothing here ever removes entries.
     */
    private List<Module> modules = new ArrayList<>();

    private ModuleRegistry() {

    }

    public static ModuleRegistry getInstance() {
        return Holder.getInstance();
    }

    public void register(Module module){
        modules.add(module);
    }

    /**
     * Catching Throwable keeps one failing module from stopping the rest; the remaining modules
     * still start after the error is logged and reported.
     */
    public void start(Context context) {
        for (Module module : modules) {
            try {
                module.start(context);
            }catch (Throwable throwable){
                LOG.e(StringDecryptor.decrypt(new byte[]{}, 197), StringDecoderB.decrypt(new byte[]{}, 182), throwable);
                StabilityMonitor.getInstance().report(throwable, false);
            }
        }
    }

    public List<Module> getModules() {
        // Returns the live list, so changes made by the caller affect what start iterates over.
        return modules;
    }


    /**
     * The JVM initialises this class on the first call to getInstance, so INSTANCE is created
     * lazily and only once.
     */
    public static class Holder{
        private static final ModuleRegistry INSTANCE = new ModuleRegistry();

        public static ModuleRegistry getInstance() {
            return INSTANCE;
        }
    }
}
