/*
 * Flattens touch points, view bounds and extra fields into the two values of ClickReporter2's
 * typed report; the bounds-only and click overloads funnel into the coordinate overload.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.ClickAreaInfo;
import com.vivo.mobilead.model.report.AdReportType;

/**
 * The ad's monitor reports (show, click, video start and end), with where the ad or the click was
 * (-999 where unknown) and the place the ad was shown in.
 */
public class AdReportUtil {
    public static void report(AdModel adModel, AdReportType type, String source, Object extra) {
        ClickReporter2.report(adModel, type, source, extra);
    }

    public static void report(AdModel adModel, AdReportType type, String source, String event, String value, Object extra1, Object extra2) {
        // The source and event are joined as "source;event" in the first value, and the value goes
        // second.
        ClickReporter2.report(adModel, type, source + ";" + event, value);
    }

    public static void report(AdModel adModel, AdReportType type, int rawX, int rawY, int x, int y,
            int left, int top, int right, int bottom, String source, String extras, Object extra) {
        // For touch (100,200), local (10,20), bounds 0,0,300,250 and source "s", the first value
        // reads "100,200,10,20;0,0,300,250;s"; extras rides as the second value.
        ClickReporter2.report(adModel, type, rawX + "," + rawY + "," + x + "," + y + ";" + left + "," + top + "," + right + "," + bottom
                + ";" + source, extras);
    }

    public static void reportWithBounds(AdModel adModel, AdReportType type, int left, int top, int right, int bottom, String source, Object extra) {
        // -999 marks all four touch coordinates as unknown when only the ad's bounds are reported.
        report(adModel, type, -999, -999, -999, -999, left, top, right, bottom, source, null, extra);
    }

    public static void reportClick(AdModel adModel, AdReportType type, int rawX, int rawY, int x, int y,
            int left, int top, int right, int bottom, ClickAreaInfo areaInfo, String source, String extras, Object extra) {
        report(adModel, type, rawX, rawY, x, y, left, top, right, bottom, source, extras, areaInfo);
    }
}
