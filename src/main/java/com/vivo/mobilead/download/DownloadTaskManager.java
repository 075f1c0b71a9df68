package com.vivo.mobilead.download;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdAppInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The APK download task of each app package, shared by every install button that shows the same app. */
public final class DownloadTaskManager {
    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();
    private final Map<String, ApkDownloadTask> tasks = new ConcurrentHashMap<>();

    private DownloadTaskManager() {
    }

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    /** The task of the ad's app, made and kept the first time; null when the ad has no app package. */
    public ApkDownloadTask obtainTask(AdModel adModel) {
        AdAppInfo appInfo = adModel == null ? null : adModel.getAppInfo();
        String packageName = appInfo == null ? null : appInfo.getPackageName();
        if (packageName == null) {
            return null;
        }
        return tasks.computeIfAbsent(packageName, key -> new ApkDownloadTask(adModel));
    }

    public ApkDownloadTask getTask(String packageName) {
        return packageName == null ? null : tasks.get(packageName);
    }

    public void removeTask(String packageName) {
        if (packageName != null) {
            tasks.remove(packageName);
        }
    }
}
