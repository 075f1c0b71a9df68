package app.context;

import android.content.Context;

import java.io.File;

import ad.sdk2.AdSdkCore;

/**
 * The application context as the app's helpers read it. It is the one the SDK core holds
 * ({@link AdSdkCore#init(Context)}, filled at start by {@code app.core3.SystemInfo.init}).
 */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return AdSdkCore.getInstance().getContext();
    }

    /** The system's connectivity service, or null while no context is held. */
    public Object getNetworkProvider() {
        Context context = getAppContext();
        return context == null ? null : context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** The app's private files folder, or null while no context is held. */
    public Object getStorageProvider() {
        Context context = getAppContext();
        return context == null ? null : context.getFilesDir();
    }
}
