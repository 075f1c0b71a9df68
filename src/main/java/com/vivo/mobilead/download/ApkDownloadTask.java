/*
 * Tracks one advertised app's APK through download and install for a shared set of InstallButton
 * views. It drives the download manager, the installer intent, button text and click reports. User
 * taps enter through onDownloadEvent, which chooses resume, pause, error text or a fresh start
 * from the cached status. Download callbacks arrive through onStatusChanged, updateStatus,
 * updateProgress and startDownloadWithStatus. Once the APK is cached, startInstall opens the
 * installer and schedules two delayed checks that decide between marking the package installed and
 * resetting. The status, installMode and views fields are read and written from the caller's
 * thread, background jobs and main-thread runnables, and the task unregisters itself from
 * DownloadTaskManager when it finishes or gives up.
 */
package com.vivo.mobilead.download;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.cache.CacheManager;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.view.InstallButton;
import com.vivo.mobilead.util.AppInstallUtils;
import com.vivo.mobilead.util.ClickReporter2;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.UrlKeyUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class ApkDownloadTask {

    /**
     * A null model returns at once, so every field keeps its default and traceId stays null for
     * later reports. When the cache already holds a file for this package and size,
     * alreadyInstalled is set so that checkInstallState will not open the installer again.
     */
    public ApkDownloadTask(AdModel adModel) {
        if (adModel == null) {
            return;
        }
        this.adModel = adModel;
        AdAppInfo appInfo = adModel.getAppInfo();
        if (appInfo != null) {
            title = appInfo.getTitle();
            iconUrl = appInfo.getIconUrl();
            downloadUrl = appInfo.getDownloadUrl();
            packageName = appInfo.getPackageName();
            long size = appInfo.getSize();
            if (CacheManager.getInstance().isCached(VivoAdManager.getInstance().getContext(), packageName, size)) {
                alreadyInstalled = true;
            }
        }
        traceId = UrlKeyUtils.generateTraceId();
    }
    /**
     * A value of 1 or less counts as unknown: resumeDownload and pauseDownload look it up by title
     * and package first, while resumeOrStart treats -1 as no existing download.
     */
    private long downloadId;
    private String title;
    private String iconUrl;
    private String downloadUrl;
    private String packageName;
    private AdModel adModel;

    /**
     * Copy-on-write lets main-thread loops iterate while other threads add, remove or clear
     * buttons.
     */
    private final CopyOnWriteArrayList<InstallButton> views = new CopyOnWriteArrayList<InstallButton>();

    /**
     * Counts timeoutTask runs; cancelDownload sets it back to zero.
     */
    private final AtomicInteger retryCounter = new AtomicInteger(0);
    /**
     * Holds the value 1, which isReady, canStartDownload and the fallback branch of
     * onDownloadEvent treat as startable, or a Downloads.Impl status code.
     */
    private int status = 1;
    /**
     * These one-shot latches drop repeated taps until onStatusChanged clears them.
     */
    private final AtomicBoolean resumeRequested = new AtomicBoolean(false);
    private final AtomicBoolean pauseRequested = new AtomicBoolean(false);
    private final AtomicBoolean installRequested = new AtomicBoolean(false);
    /**
     * Set to 0 after a reset, 1 once the installer is launched and 2 once the package is found
     * installed; computeDisplayState maps these to 4, 6 and 7.
     */
    private int installMode = 0;

    /**
     * The last user event code and parameter, forwarded in the resume and download-start reports.
     */
    private int eventCode = 9;
    private int eventParam = 1;

    private String traceId;
    private volatile boolean startReported = false;
    private volatile boolean finishReported = false;
    private volatile boolean loadReported = false;

    private boolean alreadyInstalled = false;
    /**
     * True from startInstall until the short delayed check, checkInstallState or
     * cancelDelayedCheck clears it.
     */
    private boolean installPending = false;
    /**
     * Keeps markInstalling to a single install report; resumeOrStart clears it when a new download
     * begins.
     */
    private boolean installNotified = false;

    /**
     * Every status callback reopens all three latches, so the next tap is acted on again. Button
     * text changes only for running or paused states.
     */
    public void onStatusChanged(final int status) {
        installRequested.set(false);
        resumeRequested.set(false);
        pauseRequested.set(false);
        this.status = status;
        ThreadHelper.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (status == Downloads.Impl.STATUS_RUNNING) {
                    for (InstallButton v : views) {
                        v.setInstallText(StringDecoderB.decode(new byte[]{}, 249));
                    }
                } else if (Downloads.Impl.isStatusPause(ApkDownloadTask.this.status)) {
                    for (InstallButton v : views) {
                        v.setInstallText(StringDecryptor.decrypt2(new byte[]{}, 0));
                    }
                }
            }
        });
    }

    /**
     * Marks the app installed: one install report, mode 2, then all buttons are dropped and the
     * task is removed from the manager so it gets no further updates.
     */
    private void markInstalling() {
        ThreadHelper.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton v : views) {
                    v.setInstallText(StringDecoderB.decode(new byte[]{}, 115));
                }
            }
        });
        if (!installNotified) {
            installNotified = true;
            ClickReporter2.reportInstallEvent(adModel, 1);
        }
        installMode = 2;
        views.clear();
        DownloadTaskManager.getInstance().removeTask(packageName);
    }

    /**
     * A paused download is resumed, a running one is paused unless the event code is 14, and an
     * error only changes button text. Any other status sets status to 1 and resumes or starts the
     * download. Each action runs only if its latch is clear, so double taps before the next status
     * callback do nothing.
     */
    public void onDownloadEvent(final int eventCode, final int eventParam) {
        if (Downloads.Impl.isStatusPause(status)) {
            if (!resumeRequested.get()) {
                resumeRequested.set(true);
                this.eventCode = eventCode;
                resumeDownload();
            }
        } else if (Downloads.Impl.isDownloading(status)) {
            if (eventCode != 14) {
                if (!pauseRequested.get()) {
                    pauseRequested.set(true);
                    pauseDownload();
                }
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (InstallButton v : views) {
                        v.setInstallText(StringDecryptor.decrypt2(new byte[]{}, 78));
                    }
                }
            });
        } else {
            if (!installRequested.get()) {
                this.status = 1;
                installRequested.set(true);
                this.eventCode = eventCode;
                resumeOrStart();
                this.eventParam = eventParam;
            }
        }
    }

    public void addView(InstallButton view) {
        if (view == null) {
            return;
        }
        // The contains check keeps each button listed once, so it gets one update per change.
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void removeView(InstallButton view) {
        if (view == null) {
            return;
        }
        views.remove(view);
    }

    /**
     * True for the startable value 1, or for paused or successful downloads.
     */
    public boolean canStartDownload() {
        return status == 1 || Downloads.Impl.isStatusPause(status) || Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Only the first call reports; later codes are dropped.
     */
    public void reportDownloadResult(int code) {
        if (finishReported) {
            return;
        }
        finishReported = true;
        ClickReporter2.reportResultEvent(adModel, 0, code, traceId);
    }

    /**
     * Refreshes status from the download records, then lets a cached file win over that status.
     * Example: a cached file with installMode 1 gives 6; no cache and a paused status gives 2. A
     * success status with an installMode outside 0 to 2, or any status matched by no check, falls
     * through to 1.
     */
    public int computeDisplayState() {
        status = DownloadUtils.queryDownloadStatus(packageName);
        if (adModel != null && adModel.getAppInfo() != null) {
            AdAppInfo appInfo = adModel.getAppInfo();
            if (CacheManager.getInstance().isCached(VivoAdManager.getInstance().getContext(), packageName, appInfo.getSize())) {
                if (installMode == 2) {
                    return 7;
                }
                if (installMode == 1) {
                    return 6;
                }
                return 4;
            }
        }
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (installMode == 2) {
                return 7;
            }
            if (installMode == 1) {
                return 6;
            }
            if (installMode == 0) {
                return 4;
            }
        } else {
            if (Downloads.Impl.isStatusError(status)) {
                return 5;
            }
            if (Downloads.Impl.isStatusPause(status)) {
                return 2;
            }
            if (status == Downloads.Impl.STATUS_PENDING) {
                return 8;
            }
            if (Downloads.Impl.isDownloading(status)) {
                return 3;
            }
        }
        return 1;
    }

    /**
     * Order matters: status becomes success and installMode 1 before the installer opens, so
     * display and pause or resume checks see the install phase. Any exception is swallowed, so if
     * installApk throws, neither the delayed checks nor alreadyInstalled are set.
     */
    public void startInstall() {
        try {
            status = Downloads.Impl.STATUS_SUCCESS;
            final String cachePath = DownloadUtils.getCacheFilePath(VivoAdManager.getInstance().getContext(), packageName);
            ThreadHelper.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (InstallButton v : views) {
                        v.setInstallText(StringDecoderB.decode(new byte[]{}, 163));
                    }
                }
            });
            ClickReporter2.reportClick(adModel);
            installMode = 1;
            installPending = true;
            installApk(VivoAdManager.getInstance().getContext(), cachePath);
            scheduleTimeouts();
            alreadyInstalled = true;
        } catch (Exception e) {
        }
    }

    /**
     * After 3 seconds the delay task ends the pending window; after 600000 ms (10 minutes) the
     * poll task decides between installed and reset.
     */
    private void scheduleTimeouts() {
        ThreadHelper.postDelayed(delayTask, 3000L);
        ThreadHelper.postDelayed(pollTask, 600000L);
    }

    /**
     * Single instances let removeCallbacks cancel exactly the runnables that were posted.
     */
    private final Runnable delayTask = new WeakDelayTask(this);
    private final Runnable pollTask = new WeakTimeoutTask(this);

    // Holds the task weakly so a pending callback does not keep it alive.
    public static class WeakDelayTask extends SafeRunnable {
        private WeakReference<ApkDownloadTask> taskRef;

        public WeakDelayTask(ApkDownloadTask task) {
            taskRef = new WeakReference<ApkDownloadTask>(task);
        }

        @Override
        public void safelyRun() {
            // A collected task means nothing is left to check, so the callback does nothing.
            ApkDownloadTask task = taskRef.get();
            if (task != null) {
                task.handleDelayedTask(this);
            }
        }
    }

    public static class WeakTimeoutTask extends SafeRunnable {
        private WeakReference<ApkDownloadTask> taskRef;

        public WeakTimeoutTask(ApkDownloadTask task) {
            taskRef = new WeakReference<ApkDownloadTask>(task);
        }

        @Override
        public void safelyRun() {
            // Delegates to runAndReset, which decides the final state after the long wait.
            ApkDownloadTask task = taskRef.get();
            if (task != null) {
                task.runAndReset(this);
            }
        }
    }

    /**
     * The activity flag is needed because the context may not be an activity.
     */
    private void openApkUri(Context context, String path) {
        Intent intent = new Intent(StringDecryptor.decrypt2(new byte[]{}, 217));
        intent.setDataAndType(Uri.parse(StringDecryptor.decrypt2(new byte[]{}, 188) + path), StringDecryptor.decrypt2(new byte[]{}, 69));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True only while status holds the startable value 1.
     */
    public boolean isReady() {
        return status == 1;
    }

    /**
     * Clears the pending flag first. An installed package finishes the task; otherwise a cached
     * file that has not been sent to the installer is installed now.
     */
    public void checkInstallState() {
        installPending = false;
        boolean installed = AppInstallUtils.isInstalled(VivoAdManager.getInstance().getContext(), packageName);
        if (installed) {
            markInstalling();
            return;
        }
        if (adModel != null && adModel.getAppInfo() != null) {
            boolean cached = CacheManager.getInstance().isCached(VivoAdManager.getInstance().getContext(), packageName, adModel.getAppInfo().getSize());
            if (cached) {
                if (!alreadyInstalled) {
                    startInstall();
                }
            }
        }
    }

    /**
     * Ignored while paused, so a late callback cannot replace a pause the user chose.
     */
    public void updateStatus(final int status) {
        if (Downloads.Impl.isStatusPause(this.status)) {
            return;
        }
        this.status = status;
        ThreadHelper.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton v : views) {
                    v.setInstallText(StringDecoderB.decode(new byte[]{}, 158));
                }
            }
        });
        ClickReporter2.reportStatusChange(adModel, traceId);
    }

    /**
     * The content Uri's authority is the host package name plus a fixed suffix, which must match a
     * FileProvider the host declares. The read grant lets the installer open the file, and the
     * new-task flag allows a non-activity context.
     */
    public void installApk(Context context, String cacheFilePath) {
        File file = new File(cacheFilePath);
        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoderB.decode(new byte[]{}, 132), file);
        Intent intent = new Intent(StringDecoderB.decode(new byte[]{}, 69));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(contentUri, StringDecoderB.decode(new byte[]{}, 53));
        context.startActivity(intent);
    }

    /**
     * Buttons whose text differs from one fixed label are reset to another label. The percentage
     * uses integer math, multiplying before dividing: 25 of 200 gives 12. A max of zero or less
     * stops before the division.
     */
    public void updateProgress(final long progressCurrent, final long progressMax) {
        ThreadHelper.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton v : views) {
                    String text = v.getText().toString();
                    if (!StringDecryptor.decrypt2(new byte[]{}, 134).equals(text)) {
                        v.setInstallText(StringDecoderB.decode(new byte[]{}, 47));
                    }
                }
                if (progressMax <= 0) {
                    return;
                }
                DownloadNotifier.getInstance().updateProgress(progressCurrent * 100 / progressMax, iconUrl, packageName);
            }
        });
    }

    /**
     * Skipped when the cached file is complete and the status is success. The id lookup and resume
     * run in the background, but the resume report is sent at once on the calling thread.
     */
    public void resumeDownload() {
        if (isInstallComplete(status)) {
            return;
        }
        ThreadHelper.runInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (downloadId <= 1) {
                    downloadId = DownloadUtils.findDownloadId(title, packageName);
                }
                DownloadManager.getInstance().resume(downloadId);
            }
        });
        ClickReporter2.reportResumeEvent(adModel, eventCode, traceId);
    }

    /**
     * Both conditions are required: a cached file with the expected size and a success status
     * code.
     */
    public boolean isInstallComplete(int statusCode) {
        boolean installed = false;
        if (adModel != null && adModel.getAppInfo() != null) {
            installed = CacheManager.getInstance().isCached(VivoAdManager.getInstance().getContext(), packageName, adModel.getAppInfo().getSize());
        }
        return installed && Downloads.Impl.isStatusSuccess(statusCode);
    }

    /**
     * Does nothing for an empty URL or a missing context.
     */
    public void showMessage(String downloadUrl) {
        Context context = VivoAdManager.getInstance().getContext();
        if (!TextUtils.isEmpty(downloadUrl) && context != null) {
            Toast.makeText(context, downloadUrl + StringDecoderB.decode(new byte[]{}, 80), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same guard and id lookup as resumeDownload, but no report is sent.
     */
    public void pauseDownload() {
        if (isInstallComplete(status)) {
            return;
        }
        ThreadHelper.runInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (downloadId <= 1) {
                    downloadId = DownloadUtils.findDownloadId(title, packageName);
                }
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    public void showErrorToast(String downloadUrl) {
        Context context = VivoAdManager.getInstance().getContext();
        if (!TextUtils.isEmpty(downloadUrl) && context != null) {
            Toast.makeText(context, StringDecryptor.decrypt2(new byte[]{}, 191) + downloadUrl, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the first call reports, using the event code and parameter stored by onDownloadEvent.
     */
    public void reportDownloadStart() {
        if (startReported) {
            return;
        }
        startReported = true;
        ClickReporter2.reportDownloadEvent(adModel, eventCode, eventParam, traceId);
    }

    /**
     * The load report is sent once, with result type 1 and code -1.
     */
    public void reportInstallStart() {
        if (loadReported) {
            return;
        }
        loadReported = true;
        ClickReporter2.reportResultEvent(adModel, 1, -1, traceId);
    }

    /**
     * Returns to install mode 0, reports the install as not done, then drops every button and
     * unregisters the task.
     */
    private void resetDownload() {
        installMode = 0;
        ThreadHelper.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton v : views) {
                    v.setInstallText(StringDecryptor.decrypt2(new byte[]{}, 92));
                }
            }
        });
        ClickReporter2.reportInstallEvent(adModel, 0);
        views.clear();
        DownloadTaskManager.getInstance().removeTask(packageName);
    }

    /**
     * With model info present, the file at cachePath must pass size validation and be cached under
     * the package. Otherwise the failure path runs with status 495 and false is returned. On
     * success the given status is adopted and the installer opens only if a network is available.
     * The manager download and notification are cancelled either way.
     */
    public boolean checkAndStart(int currentStatus, String cachePath) {
        if (adModel != null) {
            AdAppInfo appInfo = adModel.getAppInfo();
            if (appInfo != null) {
                long size = appInfo.getSize();
                if (!CacheManager.getInstance().validateFile(VivoAdManager.getInstance().getContext(), cachePath, size) ||
                        !CacheManager.getInstance().cacheFile(VivoAdManager.getInstance().getContext(), packageName, size)) {
                    startDownloadWithStatus(495);
                    return false;
                }
            }
        }
        status = currentStatus;
        boolean connected = NetworkUtils.isNetworkAvailable(VivoAdManager.getInstance().getContext());
        if (connected) {
            startInstall();
        }
        cancelDownload();
        return true;
    }

    /**
     * Acts only inside the pending window. It removes the short check and reports status event 1;
     * handleDelayedTask reports 0. The flag ensures only whichever runs first reports.
     */
    public void cancelDelayedCheck() {
        if (installPending) {
            installPending = false;
            ThreadHelper.removeCallbacks(delayTask);
            ClickReporter2.reportStatusEvent(adModel, 1);
        }
    }

    /**
     * Runs after the long wait: an installed package becomes success and is finished, otherwise
     * status returns to 1 and the task resets.
     */
    private void runAndReset(Runnable task) {
        ThreadHelper.removeCallbacks(task);
        boolean installed = AppInstallUtils.isInstalled(VivoAdManager.getInstance().getContext(), packageName);
        if (installed) {
            status = Downloads.Impl.STATUS_SUCCESS;
            markInstalling();
        } else {
            status = 1;
            resetDownload();
        }
    }

    /**
     * Keeps the download-manager call off the calling thread.
     */
    public void retryDownload() {
        ThreadHelper.runInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                startDownload();
            }
        });
    }

    /**
     * Records the given status, clears button text and notification, cancels this package's
     * downloads, then posts timeoutTask on the main thread after 15 seconds.
     */
    public void startDownloadWithStatus(final int status) {
        this.status = status;
        ThreadHelper.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallButton v : views) {
                    v.setInstallText(StringDecryptor.decrypt2(new byte[]{}, 82));
                }
                DownloadNotifier.getInstance().cancel();
            }
        });
        DownloadUtils.cancelDownloads(packageName);
        ThreadHelper.postMainDelayed(timeoutTask, 15000L);
    }

    // Retries the download up to four times, then resets and gives up.
    private SafeRunnable timeoutTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // Counts 1 to 4 start a new download; the fifth run gives up. Giving up calls
            // cancelDownload, which sets the count back to zero.
            int retryCount = retryCounter.incrementAndGet();
            boolean shouldRetry = retryCount <= 4;
            if (shouldRetry) {
                retryDownload();
                return;
            }
            ThreadHelper.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (InstallButton v : views) {
                        v.setInstallText(StringDecryptor.decrypt2(new byte[]{}, 67));
                    }
                    showMessage(downloadUrl);
                }
            });
            status = 1;
            cancelDownload();
            views.clear();
            DownloadTaskManager.getInstance().removeTask(ApkDownloadTask.this.packageName);
        }
    };

    /**
     * Builds the request with a title, a fixed extra value, a file name derived from the package,
     * the number 3 and the package name. The returned id is stored for pause, resume and cancel.
     * On an exception downloadId keeps its old value.
     */
    private void startDownload() {
        ContentValues values = null;
        try {
            values = new ContentValues();
            String titleKey = StringDecoderB.decode(new byte[]{}, 237);
            values.put(titleKey, title);
            String extraKey = StringDecryptor.decrypt2(new byte[]{}, 182);
            String extraValue = StringDecoderB.decode(new byte[]{}, 83);
            values.put(extraKey, extraValue);
            String fileNameKey = StringDecryptor.decrypt2(new byte[]{}, 131);
            String encodedPkg = DownloadUtils.encodeFileName(packageName);
            values.put(fileNameKey, encodedPkg);
            String numberKey = StringDecryptor.decrypt2(new byte[]{}, 186);
            values.put(numberKey, 3);
            String packageKey = StringDecryptor.decrypt2(new byte[]{}, 74);
            values.put(packageKey, packageName);
            DownloadManager manager = DownloadManager.getInstance();
            downloadId = manager.start(values);
        } catch (Exception e) {
        }
    }

    /**
     * Always looks up the id again. An existing download is resumed and shown as running. With
     * none (-1), installNotified is cleared so a later install reports again, a new download
     * starts and a toast names the URL.
     */
    public void resumeOrStart() {
        ThreadHelper.runInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                downloadId = DownloadUtils.findDownloadId(title, packageName);
                boolean hasId = downloadId != -1L;
                if (hasId) {
                    resumeDownload();
                    onStatusChanged(Downloads.Impl.STATUS_RUNNING);
                } else {
                    installNotified = false;
                    startDownload();
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorToast(downloadUrl);
                        }
                    });
                }
            }
        });
    }

    /**
     * Removes this runnable, then reports status event 0 only if cancelDelayedCheck or
     * checkInstallState has not already closed the pending window.
     */
    private void handleDelayedTask(WeakDelayTask task) {
        ThreadHelper.removeCallbacks(task);
        if (!installPending) {
            return;
        }
        installPending = false;
        ClickReporter2.reportStatusEvent(adModel, 0);
    }

    /**
     * Needs app info. It refreshes title, icon and URL but keeps packageName and every state flag,
     * so the task stays keyed to its first package.
     */
    public void bindModel(AdModel adModel) {
        if (adModel == null || adModel.getAppInfo() == null) {
            return;
        }
        this.adModel = adModel;
        AdAppInfo appInfo = adModel.getAppInfo();
        title = appInfo.getTitle();
        iconUrl = appInfo.getIconUrl();
        downloadUrl = appInfo.getDownloadUrl();
    }

    /**
     * The retry count resets at once. The cancel call uses whatever downloadId holds when the
     * background job runs.
     */
    public void cancelDownload() {
        retryCounter.set(0);
        ThreadHelper.runInBackground(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });
        ThreadHelper.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadNotifier.getInstance().cancel();
            }
        });
    }
}
