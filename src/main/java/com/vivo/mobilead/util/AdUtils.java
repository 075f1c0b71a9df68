package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdExtraInfo;
import com.vivo.ad.model.AdModel;
import com.ex.app.vivo.R;
import com.vivo.mobilead.manager.VivoAdManager;

/** What an ad view shows for an ad: its kind, title, icon and button word. */
public class AdUtils {
    /** An app ad whose app is not installed: the button downloads it. */
    public static final int TYPE_DOWNLOAD = 1;
    /** An app ad whose app is installed: the button opens it. */
    public static final int TYPE_OPEN = 2;
    /** A quick or lite app: the button plays it. */
    public static final int TYPE_PLAY = 3;
    /** Any other ad: the button shows its page. */
    public static final int TYPE_DETAIL = 4;

    public static int getAdType(Context context, AdModel adModel) {
        if (adModel.isQuickAppType() || adModel.isLiteApp()) {
            return TYPE_PLAY;
        }
        if (adModel.isApp()) {
            return AppInstallUtils.isInstalled(context, adModel.getAppInfo().getPackageName()) ? TYPE_OPEN : TYPE_DOWNLOAD;
        }
        return TYPE_DETAIL;
    }

    public static String getButtonText(Context context, AdModel adModel) {
        switch (getAdType(context, adModel)) {
            case TYPE_DOWNLOAD:
                return context.getString(R.string.vivo_ad_button_download);
            case TYPE_OPEN:
                return context.getString(R.string.vivo_ad_button_open);
            case TYPE_PLAY:
                return context.getString(R.string.vivo_ad_button_play);
            default:
                return context.getString(R.string.vivo_ad_button_detail);
        }
    }

    /** The app's name for an app ad, else the ad's title. */
    public static String getTitle(AdModel adModel) {
        AdAppInfo appInfo = adModel.getAppInfo();
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getName())) {
            return appInfo.getName();
        }
        return adModel.getTitle();
    }

    /** The app's icon for an app ad, else the ad's icon. */
    public static String getIconUrl(AdModel adModel) {
        AdAppInfo appInfo = adModel.getAppInfo();
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getIconUrl())) {
            return appInfo.getIconUrl();
        }
        return adModel.getIconUrl();
    }

    /** Extra settings that carry a title of their own. */
    public static boolean isExtraValid(AdExtraInfo extraInfo) {
        return extraInfo != null && !TextUtils.isEmpty(extraInfo.getTitle());
    }

    /** The app's description for an app ad, else the ad's subtitle. */
    public static String getDescription(AdModel adModel) {
        AdAppInfo appInfo = adModel.getAppInfo();
        if (appInfo != null && !TextUtils.isEmpty(appInfo.getDescription())) {
            return appInfo.getDescription();
        }
        return adModel.getSubtitle();
    }

    /** The retain dialog's title once the reward is earned or without a count. */
    public static String getRetainTitle(AdModel adModel) {
        return VivoAdManager.getInstance().getContext().getString(R.string.unified2_retain_title);
    }

    /** The retain dialog's title with the seconds still to watch as its one number. */
    public static String getRetainTitleFormat(AdModel adModel) {
        return VivoAdManager.getInstance().getContext().getString(R.string.unified2_retain_title_format);
    }

    /** An ad without an end page of its own: the SDK's native end card shows it. */
    public static boolean isNativeStyle(AdModel adModel) {
        return TextUtils.isEmpty(adModel.getEndPageUrl()) && !adModel.isWebType();
    }
}
