/*
 * Collects the parsed components into four maps keyed by class name, plus one Bundle. Adding a
 * second entry with the same name replaces the first, and the getters hand out the live maps, so
 * changes callers make show up here.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.manifest.ActivityEntry;
import com.vivo.unionsdk.manifest.ComponentInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The components the installed package declares, by class name, as read by the manifest reader.
 */
public class InstalledManifest {
    private final Map<String, ActivityEntry> activities = new HashMap<>();
    private final Map<String, ActivityEntry> receivers = new HashMap<>();
    private final Map<String, ComponentInfo> services = new HashMap<>();
    private final Map<String, ComponentInfo> providers = new HashMap<>();
    private Bundle bundle;

    public void addActivity(ActivityEntry entry) {
        activities.put(entry.getName(), entry);
    }

    /**
     * Receivers keep the same entry type as activities but live in their own map.
     */
    public void addReceiver(ActivityEntry entry) {
        receivers.put(entry.getName(), entry);
    }

    public void addService(ComponentInfo entry) {
        services.put(entry.getName(), entry);
    }

    /**
     * Goes into the providers map.
     */
    public void addComponent(ComponentInfo entry) {
        providers.put(entry.getName(), entry);
    }

    public void addBundle(Bundle bundle) {
        // Only the last bundle added is kept; getBundle returns null until one is.
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Map<String, ActivityEntry> getActivities() {
        return activities;
    }

    public Map<String, ActivityEntry> getReceivers() {
        return receivers;
    }

    public Map<String, ComponentInfo> getServices() {
        return services;
    }

    public Map<String, ComponentInfo> getProviders() {
        return providers;
    }
}
