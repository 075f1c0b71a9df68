package com.vivo.mobilead.util;

import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.util.view.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view side of click reporting: adds to a click's report how the clicked view was shown (its
 * alpha, bounds and what covered it), and keeps the figures the ad requests send along.
 */
public class ClickReporter {
    private static volatile int recordedCount;

    /** Adds the clicked view and how it was shown to the click's report. */
    public static void report(View view, AdClickInfo clickInfo) {
        if (clickInfo == null) {
            return;
        }
        if (clickInfo.getView() == null) {
            clickInfo.setView(view);
        }
        clickInfo.alphaPercent = ViewUtils.getAlphaPercent(view);
        clickInfo.alphaText = String.valueOf(clickInfo.alphaPercent);
        clickInfo.coordinate = ViewUtils.getViewBoundsString(view);
        clickInfo.coordinateText = clickInfo.coordinate;
    }

    /** Reports a click on the ad as a whole (e.g. on its feedback entry). */
    public static void report(AdModel adModel) {
        ClickReporter2.reportClick(adModel);
    }

    /** How a view is shown, for the anti-fraud part of a report; null without a view. */
    public static JSONObject getComponentInfo(View view) {
        if (view == null) {
            return null;
        }
        JSONObject info = new JSONObject();
        try {
            info.put("alpha", ViewUtils.getAlphaPercent(view));
            info.put("coordinate", ViewUtils.getViewBoundsString(view));
            info.put("cover", ViewUtils.getOverlappingViewsDescription(view));
        } catch (JSONException ignored) {
        }
        return info;
    }

    /** Whether the text holds a Chinese character (such titles are cut shorter). */
    public static boolean containsChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.codePointAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }

    /** Keeps the number of ads asked for by the last ad request. */
    public static void record(int count) {
        recordedCount = count;
    }

    /** The number of ads asked for by the last ad request. */
    public static int current() {
        return recordedCount;
    }

    /** The time stamp sent with a request. */
    public static long getRequestTime() {
        return System.currentTimeMillis();
    }
}
