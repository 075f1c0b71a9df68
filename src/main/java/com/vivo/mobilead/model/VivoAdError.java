package com.vivo.mobilead.model;

/** An error of the ad SDK: a numeric code and a message. */
public class VivoAdError {
    private final int code;
    private final String errorMsg;

    public VivoAdError(String errorMsg, int code) {
        this.errorMsg = errorMsg;
        this.code = code;
    }

    public VivoAdError(int code, String errorMsg) {
        this(errorMsg, code);
    }

    public int getCode() { return code; }
    public String getErrorMsg() { return errorMsg; }
}
