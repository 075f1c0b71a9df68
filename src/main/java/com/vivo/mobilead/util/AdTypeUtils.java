package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;

/**
 * What kind of ad an ad is, for the views that show it.
 */
public class AdTypeUtils {
    /** An ad for an app to install. */
    public static boolean isAppAd(AdModel adModel) {
        return adModel != null && adModel.isApp();
    }

    /** An app ad whose app details (developer, version, privacy, permissions) can be shown. */
    public static boolean showsAppDetails(AdModel adModel) {
        if (!isAppAd(adModel)) {
            return false;
        }
        AdAppInfo appInfo = adModel.getAppInfo();
        return !TextUtils.isEmpty(appInfo.getDeveloper());
    }
}
