/*
 * Each public method names one ad event and passes its values, by position and in call order, to
 * send, which builds one JSON record and logs it through LogUtil.debug. Methods with an AdModel
 * put its ad id, position id and token at the record's top level; methods without one pass such
 * ids among the values instead, so only their order tells them apart. The click methods read touch
 * points and the jump result from the AdClickInfo, which ClickHandler fills.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.report.AdReportType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad event reports (click, close, download, video, ...). Each report is one JSON record: the event,
 * its time, the ad's ids and the event's values in call order, written to the SDK log.
 */
public class ClickReporter2 {
    private static final String TAG = "ClickReporter2";

    /**
     * Event only: the record's params array is empty.
     */
    public static void report(AdModel adModel, String event) { send(event, adModel); }
    public static void report(AdModel adModel, String event, int value1, int value2) { send(event, adModel, value1, value2); }
    /**
     * No AdModel here: the ids travel as params in the order source, adId, positionId, token.
     */
    public static void report(String event, String source, String adId, String positionId, String token, int value, boolean flag) {
        send(event, null, source, adId, positionId, token, value, flag);
    }
    /**
     * The action name goes first in params, under the fixed event "action".
     */
    public static void reportAction(AdModel adModel, String action, String value1, String value2) { send("action", adModel, action, value1, value2); }
    public static void reportAdClose(AdModel adModel, String source, String scene, int type, int value1, int value2) {
        send("adClose", adModel, source, scene, type, value1, value2);
    }
    public static void reportAdCloseDetail(AdModel adModel, String source, String scene, int type, int value1, int value2, String detail, int value3, Object extra) {
        send("adCloseDetail", adModel, source, scene, type, value1, value2, detail, value3, extra);
    }
    public static void reportAdEvent(AdModel adModel, String event, String value) { send("adEvent", adModel, event, value); }
    /**
     * Both click overloads log the event "click"; the second adds the token as its only param.
     */
    public static void reportClick(AdModel adModel) { send("click", adModel); }
    public static void reportClick(AdModel adModel, String token) { send("click", adModel, token); }
    public static void reportClose(AdModel adModel, String itemId, String positionId) { send("close", adModel, itemId, positionId); }
    public static void reportCloseClick(AdModel adModel, String source) { send("closeClick", adModel, source); }
    public static void reportDeepLink(AdModel adModel, int result, int type, String url, String source, int value1, int value2, String extra) {
        send("deepLink", adModel, result, type, url, source, value1, value2, extra);
    }
    public static void reportDestroy(AdModel adModel, String source, double played, double duration, double percent) {
        send("destroy", adModel, source, played, duration, percent);
    }
    public static void reportDetail(AdModel adModel, String positionId) { send("detail", adModel, positionId); }
    public static void reportDownloadEvent(AdModel adModel, int event, int code, String traceId) { send("downloadEvent", adModel, event, code, traceId); }
    public static void reportDownloadStart(AdModel adModel, String source, int scene) { send("downloadStart", adModel, source, scene); }
    public static void reportFeedback(AdModel adModel, String itemId, String positionId) { send("feedback", adModel, itemId, positionId); }
    public static void reportInstallEvent(AdModel adModel, int mode) { send("install", adModel, mode); }
    public static void reportReplayClose(AdModel adModel, String source) { send("replayClose", adModel, source); }
    public static void reportResultEvent(AdModel adModel, int result, int code, String traceId) { send("result", adModel, result, code, traceId); }
    public static void reportResumeEvent(AdModel adModel, int code, String traceId) { send("resume", adModel, code, traceId); }
    public static void reportStatusChange(AdModel adModel, String traceId) { send("statusChange", adModel, traceId); }
    public static void reportStatusEvent(AdModel adModel, int status) { send("status", adModel, status); }
    public static void reportVideoComplete(AdModel adModel, int played, int duration, int type, String source, String scene) {
        send("videoComplete", adModel, played, duration, type, source, scene);
    }
    public static void reportVideoError(AdModel adModel, int code, String message, String source) { send("videoError", adModel, code, message, source); }

    /**
     * The event name is the report type's string form, so the type's toString decides it.
     */
    public static void report(AdModel adModel, AdReportType type, Object value1, Object value2) { send(String.valueOf(type), adModel, value1, value2); }
    /**
     * Unlike the seven-argument report, the ids here come as adId, token, positionId; readers of
     * the log must follow each overload's order.
     */
    public static void report(String event, String source, String adId, String token, String positionId, long time, int value, boolean loaded) {
        send(event, null, source, adId, token, positionId, time, value, loaded);
    }
    public static void report(String event, String source, String adId, String token, String positionId, int value, boolean flag, boolean loaded) {
        send(event, null, source, adId, token, positionId, value, flag, loaded);
    }
    /**
     * positionId and token lead the params; the event, though passed third, becomes the record's
     * event field.
     */
    public static void report(String positionId, String token, String event, int value1, int value2, int value3, int value4, int value5, boolean loaded) {
        send(event, null, positionId, token, value1, value2, value3, value4, value5, loaded);
    }
    public static void report(String positionId, String token, String event, String adId, int value1, int value2, int value3, int code, String message, int adType, boolean loaded) {
        send(event, null, positionId, token, adId, value1, value2, value3, code, message, adType, loaded);
    }
    /**
     * adShow and exposure share one param layout; exposure adds a trailing int and exposureStart
     * drops it.
     */
    public static void reportAdShow(AdModel adModel, String source, String requestId, String mediaType, int scene, String containerKey, int stage) {
        send("adShow", adModel, source, requestId, mediaType, scene, containerKey, stage);
    }
    /**
     * The touch points become one string "downX,downY,upX,upY", e.g. down (10,20) and up (12,21)
     * give "10,20,12,21"; without click info the first param is null.
     */
    public static void reportClick(AdModel adModel, AdClickInfo clickInfo, String param, String mediaType, String type, int area, String containerKey) {
        send("click", adModel, clickInfo == null ? null : clickInfo.getDownX() + "," + clickInfo.getDownY() + "," + clickInfo.getUpX() + "," + clickInfo.getUpY(),
                param, mediaType, type, area, containerKey);
    }
    /**
     * The jump result is read from the click info, where ClickHandler.handleClick stores which of
     * its RESULT_ values opened the ad; it is null without click info.
     */
    public static void reportClickEvent(AdModel adModel, int jumpType, AdClickInfo clickInfo, String source, boolean auto, String event) {
        send("clickEvent", adModel, jumpType, clickInfo == null ? null : clickInfo.getJumpResult(), source, auto, event);
    }
    /**
     * Both the caller's result and the click info's jump result are logged, in that order.
     */
    public static void reportClickResult(AdModel adModel, int result, AdClickInfo clickInfo, String mediaType, boolean auto, String backUrl, int value) {
        send("clickResult", adModel, result, clickInfo == null ? null : clickInfo.getJumpResult(), mediaType, auto, backUrl, value);
    }
    public static void reportExposure(AdModel adModel, String source, String requestId, String mediaType, int scene, String containerKey, int value) {
        send("exposure", adModel, source, requestId, mediaType, scene, containerKey, value);
    }
    public static void reportExposureStart(AdModel adModel, String source, String requestId, String mediaType, int scene, String containerKey) {
        send("exposureStart", adModel, source, requestId, mediaType, scene, containerKey);
    }
    public static void reportVideoStall(AdModel adModel, String source, String requestId, String mediaType, long position, String url) {
        send("videoStall", adModel, source, requestId, mediaType, position, url);
    }
    public static void reportVideoStart(AdModel adModel, String source, String requestId, String mediaType) {
        send("videoStart", adModel, source, requestId, mediaType);
    }

    /**
     * Varargs let every overload share one record builder; a call with no values yields an empty
     * params array.
     */
    private static void send(String event, AdModel adModel, Object... values) {
        JSONObject record = new JSONObject();
        try {
            record.put("event", event);
            // The record is stamped when send runs, in epoch milliseconds.
            record.put("time", System.currentTimeMillis());
            // Without an AdModel the three id keys are left out of the record entirely.
            if (adModel != null) {
                record.put("adId", adModel.getAdId());
                record.put("positionId", adModel.getPositionId());
                record.put("token", adModel.getToken());
            }
            JSONArray params = new JSONArray();
            for (Object v : values) {
                // null becomes JSONObject.NULL so its slot is kept and later values keep their
                // positions.
                params.put(v == null ? JSONObject.NULL : v);
            }
            record.put("params", params);
        } catch (JSONException ignored) {
        }
        // A JSONException is swallowed, so whatever was filled in before it is still logged.
        LogUtil.debug(TAG, record.toString());
    }
}
