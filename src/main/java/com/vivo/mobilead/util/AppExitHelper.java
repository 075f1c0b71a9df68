package com.vivo.mobilead.util;

import com.vivo.mobilead.manager.AppStateManager;

/** What the SDK does when the app's last activity is gone: the app no longer counts as in the foreground. */
public class AppExitHelper {

    public static void onAllActivitiesDestroyed() {
        AppStateManager.getInstance().setForeground(false);
    }
}
