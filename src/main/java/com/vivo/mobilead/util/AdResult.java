package com.vivo.mobilead.util;

/** The outcome of an ad load: success, or the error code and message; with the kind of ad. */
public class AdResult {
    private int adType;
    private int errorCode;
    private String errorMessage;
    private boolean success;

    public AdResult setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public AdResult setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public AdResult setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public AdResult setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public int getAdType() { return adType; }
    public int getErrorCode() { return errorCode; }
    public String getErrorMessage() { return errorMessage; }
    public boolean isSuccess() { return success; }
}
