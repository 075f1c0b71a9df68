/*
 * One shared instance serves as the download library's report listener. Each callback looks up the
 * download task by the package name in DownloadTaskManager, does nothing when no task is
 * registered, and otherwise routes the event to that task by the kind of status.
 */
package com.vivo.mobilead.download;

import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.Downloads;

/** Hands the download library's progress and status changes to the APK task of the downloaded package. */
public final class DownloadDataReporter implements DownloadConfig.DataReportListener {
    public static final DownloadDataReporter INSTANCE = new DownloadDataReporter();

    private DownloadDataReporter() {
    }

    @Override
    public void onStatusChanged(DownloadInfo info, int status) {
        // getTask returns null for a null package name, so such events end here as well.
        ApkDownloadTask task = DownloadTaskManager.getInstance().getTask(info.getPackageName());
        if (task == null) {
            return;
        }
        if (Downloads.Impl.isStatusSuccess(status)) {
            // A success is reported with result code 0, while an error passes its own status code
            // to the same report method.
            task.reportDownloadResult(0);
            task.checkAndStart(status, info.getFileName());
        } else if (Downloads.Impl.isStatusError(status)) {
            task.reportDownloadResult(status);
            task.startDownloadWithStatus(status);
        } else {
            // Only the running status also counts as a download start; every status that is
            // neither success nor error is still forwarded below.
            if (status == Downloads.Impl.STATUS_RUNNING) {
                task.reportDownloadStart();
            }
            task.onStatusChanged(status);
        }
    }

    @Override
    public void onProgress(DownloadInfo info, long currentBytes, long totalBytes) {
        ApkDownloadTask task = DownloadTaskManager.getInstance().getTask(info.getPackageName());
        if (task != null) {
            task.updateProgress(currentBytes, totalBytes);
        }
    }
}
