package com.vivo.mobilead.util;

import android.content.Context;

import java.util.UUID;

/**
 * The app's facts the SDK sends with its requests: filled from the app's context at the SDK's start. The settings
 * an integrating app may give the SDK (custom OS version, device id, extra info, advertising id, channel, user tag,
 * personalisation, a privacy controller) keep their defaults here: nothing sets them.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private String packageName = "";
    private String appVersion = "";
    private String sessionId = "";
    private String customOsVersion = "";
    private String deviceId = "";
    private String extraInfo = "";
    private String advertisingId = "";
    private String channel = "";
    private String userTag = "";
    private int personalizedState = 1;
    private boolean customController;
    private boolean locationAllowed = true;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        packageName = context.getPackageName();
        try {
            String versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            appVersion = versionName == null ? "" : versionName;
        } catch (Exception e) {
            appVersion = "";
        }
        sessionId = UUID.randomUUID().toString();
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getCustomOsVersion() {
        return customOsVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public String getChannel() {
        return channel;
    }

    public String getUserTag() {
        return userTag;
    }

    public int getPersonalizedState() {
        return personalizedState;
    }

    public boolean hasCustomController() {
        return customController;
    }

    public boolean isLocationAllowed() {
        return locationAllowed;
    }
}
