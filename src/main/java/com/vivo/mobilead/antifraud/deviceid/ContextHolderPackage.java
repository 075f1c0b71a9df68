package com.vivo.mobilead.antifraud.deviceid;

/** Carries the process uid name that ProcessUidHelper finds into the collected device facts. */
public final class ContextHolderPackage {
    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
