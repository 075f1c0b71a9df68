package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.DeepLinkInfo;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;

/** Opens what an ad's click leads to: its deep link, the installed app, or its landing page. */
public class DownloadHelper {
    public static final int CODE_NO_LINK = 1;
    public static final int CODE_NOT_HANDLED = 2;

    /** Opens the ad's deep link; the result says whether it could. */
    public static DownloadCheckResult checkDeepLink(Context context, AdModel adModel, BackUrlInfo backUrlInfo, int index) {
        DeepLinkInfo deepLink = adModel.getDeepLinkInfo();
        if (deepLink == null || TextUtils.isEmpty(deepLink.getUrl())) {
            return new DownloadCheckResult(false, CODE_NO_LINK, "no deep link");
        }
        if (start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink.getUrl())))) {
            return new DownloadCheckResult(true, 0, "");
        }
        return new DownloadCheckResult(false, CODE_NOT_HANDLED, "no app handles " + deepLink.getUrl());
    }

    /** Opens the ad's landing page; the click records the page as its jump. */
    public static void openLandingPage(Context context, AdModel adModel, AdClickInfo clickInfo) {
        if (adModel.hasLandingPage() && start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(adModel.getWebUrl())))) {
            clickInfo.setJumpResult(ClickHandler.RESULT_LANDING_PAGE);
        }
    }

    /** Starts the installed app of the package and reports it. */
    public static void launchApp(Context context, String packageName, AdModel adModel, String positionId, String source, String index) {
        if (start(context, context.getPackageManager().getLaunchIntentForPackage(packageName))) {
            ClickReporter2.reportAction(adModel, "launchApp", positionId, source + "," + index);
        }
    }

    static boolean start(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
