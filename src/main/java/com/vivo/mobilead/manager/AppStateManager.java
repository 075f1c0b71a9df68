package com.vivo.mobilead.manager;

/**
 * Whether the app is in the foreground, and when it last changed, as the activity tracker reports it.
 */
public class AppStateManager {

    private static final AppStateManager INSTANCE = new AppStateManager();

    private volatile boolean foreground;
    private volatile long lastForegroundTime;
    private volatile long lastBackgroundTime;

    private AppStateManager() {
    }

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public void onForeground() {
        lastForegroundTime = System.currentTimeMillis();
    }

    public void onBackground() {
        lastBackgroundTime = System.currentTimeMillis();
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }
}
