package com.vivo.mobilead.antifraud.report;

/** Collection config from the server: how many one-second waits before sending, and the delay it sent. */
public final class AppConfig {
    private final int maxRequests;
    private final int delaySeconds;

    public AppConfig(int maxRequests, int delaySeconds) {
        this.maxRequests = maxRequests;
        this.delaySeconds = delaySeconds;
    }

    public int getMaxRequests() {
        return maxRequests;
    }

    /** The server turns collection off by sending zero for both values. */
    public boolean isDisabled() {
        return maxRequests == 0 && delaySeconds == 0;
    }
}
