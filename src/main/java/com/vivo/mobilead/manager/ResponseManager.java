package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.ApiResponse;

import org.json.JSONObject;

/**
 * Turns the data of the configuration response into the SDK configuration, which the SDK holder keeps.
 */
public class ResponseManager {

    private static final ResponseManager INSTANCE = new ResponseManager();

    private ResponseManager() {
    }

    public static ResponseManager getInstance() {
        return INSTANCE;
    }

    public ApiResponse parse(JSONObject data) {
        ApiResponse response = new ApiResponse(data);
        VivoAdManager.getInstance().setConfig(response);
        return response;
    }
}
