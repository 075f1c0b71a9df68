package com.vivo.ad.model;

/** A failed ad load or preload: its code and message, and the token and request id of the ad when known. */
public class AdError {
    private final int code;
    private final String message;
    private final String token;
    private final String requestId;

    public AdError(int code, String message, String token, String requestId) {
        this.code = code;
        this.message = message;
        this.token = token;
        this.requestId = requestId;
    }

    public int getCode() { return code; }
}
