package com.vivo.mobilead.unified.base;

/** What a media app asks of an ad slot: the position id, the source it appends to reports, the express ad width (dp, -1 for the default) and the video policy. */
public class AdParams {
    private final String positionId;
    private final String sourceAppend;
    private final int nativeExpressWidth;
    private final int videoPolicy;

    public AdParams(String positionId, String sourceAppend, int nativeExpressWidth, int videoPolicy) {
        this.positionId = positionId;
        this.sourceAppend = sourceAppend;
        this.nativeExpressWidth = nativeExpressWidth;
        this.videoPolicy = videoPolicy;
    }

    public String getPositionId() { return positionId; }
    public String getSourceAppend() { return sourceAppend; }
    public int getNativeExpressWidth() { return nativeExpressWidth; }
    public int getVideoPolicy() { return videoPolicy; }
}
