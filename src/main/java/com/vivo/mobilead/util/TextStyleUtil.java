package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;

/** The title line of an ad card: the given title, else the ad's own title. */
public class TextStyleUtil {
    public static void applyTitle(Context context, AdModel adModel, TextView titleView, String title) {
        titleView.setText(TextUtils.isEmpty(title) ? AdUtils.getTitle(adModel) : title);
    }
}
