/*
 * Reads the promoted app's fields from a JSON object in one pass and keeps them unchanged. Missing
 * keys give "" for strings and 0 for numbers. Permissions are built one Permission per object
 * entry of the "permissions" array. Several getters are alternative names that return the same
 * field.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The app an ad promotes: names, package, version, size, score and store figures. */
public class AdAppInfo {
    private final String name;
    private final String packageName;
    private final String appointmentPackage;
    private final String versionName;
    private final int versionCode;
    private final long size;
    private final float score;
    private final String downloadCount;
    private final String description;
    private final String subtitle;
    private final String developer;
    private final String source;
    private final String iconUrl;
    private final String downloadUrl;
    private final int downloadMode;
    private final int blurSwitch;
    private final String privacyUrl;
    /**
     * This list is filled once by the constructor. It is empty when the JSON has no "permissions"
     * array.
     */
    private final List<Permission> permissions = new ArrayList<>();

    public AdAppInfo(JSONObject json) {
        name = json.optString("name");
        packageName = json.optString("packageName");
        appointmentPackage = json.optString("appointmentPackage");
        versionName = json.optString("versionName");
        versionCode = json.optInt("versionCode");
        size = json.optLong("size");
        // The score falls back to 0 when the key is missing or not numeric. A score of 0 is what
        // AdModel.hasAppScore treats as "no score".
        score = (float) json.optDouble("score", 0);
        downloadCount = json.optString("downloadCount");
        description = json.optString("description");
        subtitle = json.optString("subtitle");
        developer = json.optString("developer");
        source = json.optString("source");
        iconUrl = json.optString("iconUrl");
        downloadUrl = json.optString("downloadUrl");
        downloadMode = json.optInt("downloadMode");
        blurSwitch = json.optInt("blurSwitch");
        privacyUrl = json.optString("privacyUrl");
        JSONArray permissionArray = json.optJSONArray("permissions");
        for (int i = 0; permissionArray != null && i < permissionArray.length(); i++) {
            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // array.
            JSONObject permission = permissionArray.optJSONObject(i);
            if (permission != null) {
                permissions.add(new Permission(permission));
            }
        }
    }

    /**
     * getName, getAppName and getTitle all return the same name field.
     */
    public String getName() { return name; }
    public String getAppName() { return name; }
    public String getTitle() { return name; }
    public String getPackageName() { return packageName; }
    public String getAppointmentPackage() { return appointmentPackage; }
    public String getVersionName() { return versionName; }
    public int getVersion() { return versionCode; }
    /**
     * getSize and getAppSize return the same value, as do getScore and getRating below.
     */
    public long getSize() { return size; }
    public long getAppSize() { return size; }
    public float getScore() { return score; }
    public float getRating() { return score; }
    public String getDownloadCount() { return downloadCount; }
    public String getDescription() { return description; }
    public String getSubtitle() { return subtitle; }
    public String getDeveloper() { return developer; }
    public String getSource() { return source; }
    public String getIconUrl() { return iconUrl; }
    public String getDownloadUrl() { return downloadUrl; }
    public int getDownloadMode() { return downloadMode; }
    public int getBlurSwitch() { return blurSwitch; }
    public String getPrivacyUrl() { return privacyUrl; }
    /**
     * Returns the list itself, so changes a caller makes to it show in this object.
     */
    public List<Permission> getPermissions() { return permissions; }
}
