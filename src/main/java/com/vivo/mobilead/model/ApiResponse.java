package com.vivo.mobilead.model;

/** The parsed body of an SDK configuration request. */
public class ApiResponse {
    private final org.json.JSONObject data;

    public ApiResponse(org.json.JSONObject data) {
        this.data = data;
    }

    /** The configuration's data object, or null when the server sent none. */
    public org.json.JSONObject getData() {
        return data;
    }
}
