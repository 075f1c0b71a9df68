/*
 * Mutable record for one ad event. It holds the event name, source, timing, sequence, a storage
 * row id, request, ad and session identifiers, a token, retry and status counters, and a report
 * configuration. One constructor restores every core field from stored values, and the other
 * stamps a new event with the current time and default values. extractCode pulls a short code out
 * of the event name and caches it in a field, and toString includes that cached code.
 */
package com.vivo.mobilead.data;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.text.TextUtils;

import com.vivo.mobilead.request.HttpUtil;
import com.vivo.mobilead.model.report.AdReportType;
import com.vivo.mobilead.util.LogUtil;

import java.util.Map;

import app.core3.NativeLog;

import org.json.JSONObject;

public class AdEvent {

    /**
     * The only field extractCode reads; the code it returns is cut from this name.
     */
    private String eventName;
    private String source;
    private int type;
    private long timestamp;
    private int sequence;
    /**
     * Set to -1 by the short constructor and changed only through setRowId or the full
     * constructor.
     */
    private long rowId;
    private String requestId;
    private String adId;
    private String token;
    private int priority;
    private int status;
    /**
     * Starts at 0 and changes only through setRetryCount; nothing in this class increments it.
     */
    private int retryCount = 0;
    private String channel;
    /**
     * Always true here: no method in this class changes it.
     */
    private boolean enabled = true;
    /**
     * Filled only by extractCode, so it stays null until a call finds the marker.
     */
    private String code;
    private String extra;
    private String sessionId;
    private AdReportType config;

    /**
     * 构造方法
     */
    public AdEvent(
            String eventName,
            String source,
            long timestamp,
            int type,
            int sequence,
            long rowId) {
        this.eventName = eventName;
        this.source = source;
        this.timestamp = timestamp;
        this.type = type;
        this.sequence = sequence;
        this.rowId = rowId;
    }

    /**
     * Defaults for a new event: the current time, type 1, sequence 0 and rowId -1.
     */
    public AdEvent(String eventName, String source) {
        this.eventName = eventName;
        this.source = source;
        this.timestamp = System.currentTimeMillis();
        this.type = 1;
        this.sequence = 0;
        this.rowId = -1;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * The code is cut only when eventName contains the first decoded marker. It starts 6
     * characters after the second decoded marker and takes at most 3 characters. For example, if
     * indexOf returns 10, the cut starts at 16 and ends at 19. With a length of 18, tempIndex 19
     * is past endIndex 17, so substring(16) yields only 2 characters. If the marker test fails,
     * the value cached by an earlier call, or null, is returned.
     */
    public String extractCode() {
        if (!TextUtils.isEmpty(eventName)) {
            if (eventName.contains(StringDecryptor.decrypt2(new byte[]{}, 1))) {
                // If this marker is absent, indexOf returns -1 and the cut starts at index 5.
                int startIndex = eventName.indexOf(StringDecoderB.decode(new byte[]{}, 68)) + 6; // 前置index
                int tempIndex = startIndex + 3; // 临时index
                int endIndex = eventName.length() - 1; // 最后一位index
                if (tempIndex > endIndex) {
                    code = eventName.substring(startIndex);
                } else {
                    code = eventName.substring(startIndex, tempIndex);
                }
                LogUtil.debug(StringDecryptor.decrypt2(new byte[]{}, 87), StringDecoderB.decode(new byte[]{}, 92) + code);
            }
        }
        return code;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** 设置建议 */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** 将map转成url参数 */
    public static String appendParams(String url, Map<String, String> map) {
        if (map != null) {
            for (String key : map.keySet()) {
                String value = map.get(key);
                if (!TextUtils.isEmpty(value)) {
                    url = HttpUtil.appendParam(url, key, value);
                }
            }
            JSONObject jsonObject = new JSONObject(map);
            NativeLog.log(StringDecoderB.decode(new byte[]{}, 129), jsonObject.toString());
            NativeLog.log(StringDecryptor.decrypt2(new byte[]{}, 232), url);
        }
        return url;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    public void setAdId(String adId) {
        this.adId = adId;
    }
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getRetryCount() {
        return retryCount;
    }
    public int getStatus() {
        return status;
    }

    public void setConfig(AdReportType config) {
        this.config = config;
    }
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
    public void setRowId(long rowId) {
        this.rowId = rowId;
    }
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSessionId() {
        return sessionId;
    }
    public String getAdId() {
        return adId;
    }
    public String getChannel() {
        return channel;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public int getType() {
        return type;
    }

    public AdReportType getConfig() {
        return config;
    }
    public String getSource() {
        return source;
    }
    public String getRequestId() {
        return requestId;
    }
    public String getToken() {
        return token;
    }
    public int getSequence() {
        return sequence;
    }
    public long getRowId() {
        return rowId;
    }
    /**
     * Turns null into "", so callers never receive null from this getter.
     */
    public String getExtra() {
        return TextUtils.isEmpty(extra) ? "" : extra;
    }
    public String getEventName() {
        return eventName;
    }
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return StringDecoderB.decode(new byte[]{}, 237) + rowId +
                StringDecoderB.decode(new byte[]{}, 207) + eventName +
                StringDecryptor.decrypt2(new byte[]{}, 16) + timestamp +
                StringDecoderB.decode(new byte[]{}, 6) + type +
                StringDecryptor.decrypt2(new byte[]{}, 148) + sequence +
                StringDecoderB.decode(new byte[]{}, 207) + source +
                StringDecryptor.decrypt2(new byte[]{}, 171) + requestId +
                StringDecoderB.decode(new byte[]{}, 167) + adId +
                StringDecryptor.decrypt2(new byte[]{}, 66) + token +
                StringDecryptor.decrypt2(new byte[]{}, 142) + status +
                StringDecryptor.decrypt2(new byte[]{}, 136) + retryCount +
                StringDecoderB.decode(new byte[]{}, 34) + code +
                StringDecoderB.decode(new byte[]{}, 28) + extra +
                StringDecryptor.decrypt2(new byte[]{}, 207);
    }

}
