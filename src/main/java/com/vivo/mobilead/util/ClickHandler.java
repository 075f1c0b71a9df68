package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.DeepLinkInfo;
import com.vivo.mobilead.model.AdClickInfo;

/**
 * Carries out a click on an ad: its deep link when the ad has one on, else the promoted app when it
 * is installed, else the ad's landing page. The result (one of the RESULT_ values) goes into the
 * click's report and is returned.
 */
public class ClickHandler {
    public static final int RESULT_NONE = 0;
    public static final int RESULT_DEEP_LINK = 1;
    public static final int RESULT_APP = 2;
    public static final int RESULT_LANDING_PAGE = 3;
    public static final int RESULT_INTERCEPTED = 4;

    /** Lets a view take over a jump, and tells it when one was made. */
    public interface JumpCallback {
        void onJumped(AdModel adModel);

        boolean interceptJump(AdModel adModel);
    }

    public static int handleClick(Context context, AdModel adModel, AdClickInfo clickInfo) {
        return handleClick(context, adModel, clickInfo, null);
    }

    public static int handleClick(Context context, AdModel adModel, AdClickInfo clickInfo, JumpCallback callback) {
        if (context == null || adModel == null) {
            return RESULT_NONE;
        }
        if (callback != null && callback.interceptJump(adModel)) {
            return RESULT_INTERCEPTED;
        }
        int result = RESULT_NONE;
        DeepLinkInfo deepLink = adModel.getDeepLinkInfo();
        if (deepLink != null && deepLink.getStatus() == 1 && !TextUtils.isEmpty(deepLink.getUrl())
                && DownloadHelper.start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink.getUrl())))) {
            result = RESULT_DEEP_LINK;
        } else if (adModel.isApp() && AppInstallUtils.isInstalled(context, adModel.getAppInfo().getPackageName())
                && DownloadHelper.start(context, context.getPackageManager().getLaunchIntentForPackage(adModel.getAppInfo().getPackageName()))) {
            result = RESULT_APP;
        } else if (adModel.hasLandingPage() && DownloadHelper.start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(adModel.getWebUrl())))) {
            result = RESULT_LANDING_PAGE;
        }
        if (clickInfo != null) {
            clickInfo.setJumpResult(result);
        }
        if (result != RESULT_NONE && callback != null) {
            callback.onJumped(adModel);
        }
        return result;
    }
}
