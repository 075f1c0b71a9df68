package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;

/** Flags of an ad's settings, and the ad's landing page. */
public class JumpUtil {
    /** Bit {@code index} (from 1, the lowest) of the flags: 1 when set, else 0. */
    public static int getFlag(int flags, int index) {
        return (flags >> (index - 1)) & 1;
    }

    /** Opens the ad's landing page and reports it with how the video ended. */
    public static void openLandingPage(Context context, AdModel adModel, boolean isJump, boolean isInner, BackUrlInfo backUrlInfo,
            String source, int index, int reportSource, int sourceFlag, boolean autoStart, String finishType, int playedTime, boolean isClose) {
        openLandingPageWithTrigger(context, adModel, isJump, isInner, backUrlInfo, source, index, reportSource, sourceFlag,
                autoStart, finishType, playedTime, isClose, 0);
    }

    /** The same, with what triggered it (1 a click, 2 the close). */
    public static void openLandingPageWithTrigger(Context context, AdModel adModel, boolean isJump, boolean isInner, BackUrlInfo backUrlInfo,
            String source, int index, int reportSource, int sourceFlag, boolean autoStart, String finishType, int playedTime,
            boolean isClose, int trigger) {
        if (adModel == null || !adModel.hasLandingPage()) {
            return;
        }
        if (DownloadHelper.start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(adModel.getWebUrl())))) {
            ClickReporter2.reportAction(adModel, "landingPage", source, finishType + "," + playedTime + "," + trigger);
        }
    }
}
