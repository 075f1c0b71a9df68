package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdModel;

/**
 * Steps of an ad view's life that are reported.
 */
public class AdViewUtil {
    /** Reports that a view showing the ad was created. */
    public static void onViewCreated(Context context, AdModel adModel) {
        if (adModel != null) {
            ClickReporter2.report(adModel, "viewCreated");
        }
    }
}
