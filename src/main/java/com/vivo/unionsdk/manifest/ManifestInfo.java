/*
 * Holds the integration requirements as nine lists, each filled by one add method and read back by
 * one getter. The getters hand out the lists themselves, so a caller that changes a returned list
 * changes this object; nothing is copied, checked or deduplicated, and entries keep the order they
 * were added in.
 */
package com.vivo.unionsdk.manifest;

import java.util.ArrayList;

/**
 * The integration config read by {@link ManifestParser}: what the app's manifest and resources must and must not
 * hold. An entry whose flag attribute is false is one that must be absent.
 */
public class ManifestInfo {
    private final ArrayList<ActivityEntry> activities = new ArrayList<>();
    private final ArrayList<ActivityEntry> forbiddenActivities = new ArrayList<>();
    private final ArrayList<ActivityEntry> forbiddenReceivers = new ArrayList<>();
    private final ArrayList<ComponentInfo> forbiddenProviders = new ArrayList<>();
    private final ArrayList<ComponentInfo> requiredServices = new ArrayList<>();
    private final ArrayList<MetaDataItem> metaData = new ArrayList<>();
    private final ArrayList<String> drawableNames = new ArrayList<>();
    private final ArrayList<String> layoutNames = new ArrayList<>();
    private final ArrayList<String> stringNames = new ArrayList<>();

    public void addActivity(ActivityEntry entry) {
        activities.add(entry);
    }

    /**
     * Entries added here are read back through getReceivers.
     */
    public void addUnthemedActivity(ActivityEntry entry) {
        forbiddenActivities.add(entry);
    }

    /**
     * Entries added here are read back through getForbiddenReceivers.
     */
    public void addExtraActivity(ActivityEntry entry) {
        forbiddenReceivers.add(entry);
    }

    /**
     * Entries added here are read back through getForbiddenProviders.
     */
    public void addComponent(ComponentInfo entry) {
        forbiddenProviders.add(entry);
    }

    /**
     * Entries added here are read back through getRequiredServices.
     */
    public void addExtraComponent(ComponentInfo entry) {
        requiredServices.add(entry);
    }

    public void addMetaData(MetaDataItem item) {
        metaData.add(item);
    }

    /**
     * Names added here are read back through getDrawableNames.
     */
    public void addName(String name) {
        drawableNames.add(name);
    }

    /**
     * Names added here are read back through getLayoutNames.
     */
    public void addExtraName(String name) {
        layoutNames.add(name);
    }

    /**
     * Names added here are read back through getStringNames.
     */
    public void addOptionalName(String name) {
        stringNames.add(name);
    }

    public ArrayList<ActivityEntry> getActivities() {
        return activities;
    }

    /** Activities that must not be declared. */
    public ArrayList<ActivityEntry> getReceivers() {
        return forbiddenActivities;
    }

    public ArrayList<ActivityEntry> getForbiddenReceivers() {
        return forbiddenReceivers;
    }

    public ArrayList<ComponentInfo> getForbiddenProviders() {
        return forbiddenProviders;
    }

    public ArrayList<ComponentInfo> getRequiredServices() {
        return requiredServices;
    }

    public ArrayList<MetaDataItem> getMetaData() {
        return metaData;
    }

    public ArrayList<String> getDrawableNames() {
        return drawableNames;
    }

    public ArrayList<String> getLayoutNames() {
        return layoutNames;
    }

    public ArrayList<String> getStringNames() {
        return stringNames;
    }
}
