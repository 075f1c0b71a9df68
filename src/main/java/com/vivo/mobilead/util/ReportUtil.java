/*
 * Turns one playback into a VIDEO_COMPLETE event. The scalar fields go on the event itself, and
 * the durations, scene, code and extra params are packed into a JSON string in its extra. The
 * event is then inserted into the database for later sending.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.data.AdEvent;
import com.vivo.mobilead.data.DatabaseManager;
import com.vivo.mobilead.model.report.AdReportType;

import org.json.JSONObject;

/**
 * Video playback reports: each report becomes an event in the SDK's event store, to be sent from there.
 */
public class ReportUtil {

    public static void report(AdModel ad, String sourceAppend, String token, String requestId, int playStatus,
                              long playDuration, long totalDuration, int scene, String code, String extraParams) {
        AdEvent event = new AdEvent(AdReportType.VIDEO_COMPLETE.name(), sourceAppend);
        event.setConfig(AdReportType.VIDEO_COMPLETE);
        // A null ad is accepted; the event is then stored with a null ad id.
        event.setAdId(ad == null ? null : ad.getAdId());
        event.setToken(token);
        event.setRequestId(requestId);
        event.setStatus(playStatus);
        try {
            JSONObject extra = new JSONObject();
            extra.put("playDuration", playDuration);
            extra.put("totalDuration", totalDuration);
            extra.put("scene", scene);
            // With org.json, putting a null value removes the key, so a null code or extraParams
            // is left out of the JSON rather than written as null.
            extra.put("code", code);
            extra.put("extraParams", extraParams);
            event.setExtra(extra.toString());
        } catch (Exception e) {
            LogUtil.error(ReportUtil.class.getSimpleName(), String.valueOf(e));
        }
        DatabaseManager.getInstance().insertRecord(event);
    }
}
