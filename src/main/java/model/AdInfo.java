/*
 * Holds what an ad response says about the promoted app in public fields; each setter writes one
 * field exactly as given, with no check, so readers may find nulls or a zero size.
 */
package model;

/**
 * The app an ad promotes, as the ad response describes it.
 */
public class AdInfo {
    /**
     * Every string field starts null and the file size 0 until its setter or a direct write fills
     * it; a field and its setter have the same effect.
     */
    public String appName;
    public String packageName;
    public long fileSize;
    public String version;
    public String developer;
    public String privacyUrl;
    public String permissionUrl;
    public String iconUrl;
    public String description;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setPermissionUrl(String permissionUrl) {
        this.permissionUrl = permissionUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
