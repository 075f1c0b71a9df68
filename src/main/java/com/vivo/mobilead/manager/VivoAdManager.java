package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;

import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.data.DatabaseManager;
import com.vivo.mobilead.download.DownloadUtils;
import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.model.ApiResponse;
import com.vivo.mobilead.util.AppConfig;

import java.util.UUID;

/**
 * The ad SDK's entry and context holder: it keeps the application context and app id the program hands it at
 * {@link #init(Context, String)}, starts the SDK parts that need the context, and holds the server configuration
 * the last configuration request brought.
 */
public class VivoAdManager {

    private static final VivoAdManager INSTANCE = new VivoAdManager();

    private Context context;
    private String appId;
    private final String flowId = UUID.randomUUID().toString();
    private volatile ApiResponse config;

    private VivoAdManager() {
    }

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        AppConfig.getInstance().init(this.context);
        ImageCache.getInstance().init(this.context);
        DatabaseManager.getInstance().init(this.context);
        DownloadUtils.initDownloadManager(this.context);
        if (this.context instanceof Application) {
            ActivityTracker.getInstance().register((Application) this.context);
        }
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    /** The id of this run of the SDK, sent with each ad request. */
    public String getFlowId() {
        return flowId;
    }

    public ApiResponse getConfig() {
        return config;
    }

    void setConfig(ApiResponse config) {
        this.config = config;
    }
}
