package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.VivoAdManager;

/**
 * Whether an app is installed on the device.
 */
public class AppInstallUtils {

    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether the app of an app ad is installed (checked with the SDK's context); false for other ads. */
    public static boolean isInstalled(AdModel adModel) {
        return adModel != null && adModel.getAppInfo() != null
                && isInstalled(VivoAdManager.getInstance().getContext(), adModel.getAppInfo().getPackageName());
    }
}
