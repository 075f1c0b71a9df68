/*
 * A top-up request: the app id and extra info are fixed when it is created, the trade number is
 * set later, and all three are sent as a string map.
 */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

/** A top-up of the player's balance. */
public class VivoRechargeInfo {
    private final String appId;
    private final String extInfo;
    private String transNo;

    public VivoRechargeInfo(String appId, String extInfo) {
        this.appId = appId;
        this.extInfo = extInfo;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public Map<String, String> toMapParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("extInfo", extInfo);
        // Added even when no trade number has been set, as a null value.
        map.put("transNo", transNo);
        return map;
    }
}
