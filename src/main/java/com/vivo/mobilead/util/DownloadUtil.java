package com.vivo.mobilead.util;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.download.DownloadTaskManager;
import com.vivo.mobilead.download.DownloadUtils;
import com.vivo.mobilead.model.AdClickInfo;

/**
 * Starts the download of an app ad's app with the SDK's download manager; an ad that cannot be
 * downloaded (installed, no download url, the manager not started) is handled as a plain click.
 */
public class DownloadUtil {
    /** The download was queued. */
    public static final int RESULT_DOWNLOAD = 5;

    public static boolean isDownloadable(AdModel adModel) {
        return adModel != null && adModel.isApp() && adModel.getDownloadInfo() != null
                && !TextUtils.isEmpty(adModel.getDownloadInfo().getUrl());
    }

    public static int startDownload(Context context, AdModel adModel, AdClickInfo clickInfo) {
        if (!isDownloadable(adModel) || !DownloadManager.getInstance().isInit()
                || AppInstallUtils.isInstalled(context, adModel.getAppInfo().getPackageName())) {
            return ClickHandler.handleClick(context, adModel, clickInfo);
        }
        ContentValues values = new ContentValues();
        values.put(Downloads.Impl.COLUMN_URI, adModel.getDownloadInfo().getUrl());
        values.put(Downloads.Impl.COLUMN_TITLE, AdUtils.getTitle(adModel));
        values.put(Downloads.Impl.COLUMN_PACKAGE_NAME, adModel.getAppInfo().getPackageName());
        values.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, DownloadUtils.encodeFileName(adModel.getAppInfo().getPackageName()));
        DownloadTaskManager.getInstance().obtainTask(adModel);
        int result = DownloadManager.getInstance().start(values) != -1 ? RESULT_DOWNLOAD : ClickHandler.RESULT_NONE;
        clickInfo.setJumpResult(result);
        ClickReporter2.reportDownloadStart(adModel, adModel.getPositionId(), result);
        return result;
    }

    /** The download started from a smart page; {@code from} names the page's place. */
    public static int startSmartDownload(Context context, AdModel adModel, int from, AdClickInfo clickInfo) {
        clickInfo.setSourceFlag(from);
        return startDownload(context, adModel, clickInfo);
    }
}
