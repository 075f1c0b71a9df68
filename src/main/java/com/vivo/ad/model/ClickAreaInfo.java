package com.vivo.ad.model;

/** The template area a click fell in, reported with the ad's id. */
public class ClickAreaInfo {
    private final String adId;
    private int areaId;
    private int areaType;

    public ClickAreaInfo(String adId) {
        this.adId = adId;
    }

    public void setAreaId(int areaId) { this.areaId = areaId; }
    public void setAreaType(int areaType) { this.areaType = areaType; }
}
