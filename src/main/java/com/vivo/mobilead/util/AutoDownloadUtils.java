package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/**
 * Whether a click downloads an app ad's app by itself: an app ad in automatic download mode (1) does so
 * from its button, and from its end card when it shows one.
 */
public class AutoDownloadUtils {
    public static final int MODE_AUTO = 1;

    public static boolean isButtonAutoDownload(AdModel adModel) {
        return adModel != null && adModel.isApp() && adModel.getAppInfo().getDownloadMode() == MODE_AUTO;
    }

    public static boolean isEndCardAutoDownload(AdModel adModel) {
        return isButtonAutoDownload(adModel) && adModel.getExtraInfo() != null && adModel.getExtraInfo().isShowEndCard();
    }
}
