package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.ending.BackgroundUtils;
import com.vivo.ad.ending.view.type.ViewSource;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.view.ViewUtils;

/**
 * Reports that an ad card was shown: the card's style and scene, and where its title, button and card
 * are on screen.
 */
public class ExposureReporter {
    public static void report(Context context, AdModel adModel, TextView titleView, String title, View button,
            View card, BackgroundUtils.Style style, int scene) {
        if (adModel == null) {
            return;
        }
        ClickReporter2.report(adModel, "exposure", style == null ? -1 : style.ordinal(), scene);
        ClickReporter2.reportAction(adModel, "exposureViews",
                bounds(titleView) + ";" + bounds(button), bounds(card));
    }

    public static void report(Context context, AdModel adModel, TextView titleView, String title, View button,
            View card) {
        report(context, adModel, titleView, title, button, card, (BackgroundUtils.Style) null, 0);
    }

    /** The same report for a card named by its view source rather than its style. */
    public static void report(Context context, AdModel adModel, TextView titleView, String title, View button,
            View card, ViewSource source, int scene) {
        report(context, adModel, titleView, title, button, card, (BackgroundUtils.Style) null, scene);
    }

    private static String bounds(View view) {
        return view == null ? "" : ViewUtils.getViewBoundsString(view);
    }
}
