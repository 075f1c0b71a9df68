package com.vivo.mobilead.util;

/** Told by the activity tracker when an activity of the app is destroyed. */
public interface LifecycleHelper {
    void onActivityDestroyed();
}
