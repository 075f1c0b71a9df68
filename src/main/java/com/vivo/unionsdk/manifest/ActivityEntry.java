/*
 * Holds one manifest component's name, theme resource and intent filters; ManifestReader fills one
 * in for each activity or receiver and adds it to an InstalledManifest.
 */
package com.vivo.unionsdk.manifest;

import app.ads.crypto.StringDecryptor;

import android.content.IntentFilter;

import java.util.ArrayList;

public class ActivityEntry extends ComponentInfo {
    private int theme;
    /**
     * Starts empty and keeps filters in insertion order; getIntentFilters returns this same list,
     * so a caller that changes it changes the entry.
     */
    private ArrayList<IntentFilter> intentFilters = new ArrayList<>();

    public ActivityEntry(String name) {
        super(name);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    @Override
    public String toString() {
        // The text is the component name followed by the filter list's own toString, with fixed
        // pieces from StringDecryptor around them.
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecryptor.decrypt(new byte[]{}, 30));
        builder.append(getName());
        builder.append(StringDecryptor.decrypt(new byte[]{}, 96));
        builder.append(this.intentFilters);
        builder.append(StringDecryptor.decrypt(new byte[]{}, 243));
        return builder.toString();
    }

    public void addIntentFilter(IntentFilter filter) {
        // Null filters are dropped, so the list never holds null.
        if (filter != null) {
            this.intentFilters.add(filter);
        }
    }

    public ArrayList<IntentFilter> getIntentFilters() {
        return this.intentFilters;
    }

    public int getTheme() {
        return this.theme;
    }
}
