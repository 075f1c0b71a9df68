/*
 * Holds an error code, -1 by default, and a message that is set only for code 0; any other code
 * leaves the message null.
 */
package com.vivo.unionsdk.net;

import app.ads.crypto.StringDecoderB;

/**
 * 网络请求错误信息
 */
public class DataLoadError {
    private String message;
    private int code = -1;

    public DataLoadError(int errorCode) {
        this.code = errorCode;
        if (errorCode == 0) {
            this.message = StringDecoderB.decode(new byte[]{}, 244);
        }
    }


    /**
     * 获得错误码
     *
     * @return 错误码
     */
    public int getCode() {
        return code;
    }

    /**
     * 错误信息
     *
     * @return 错误信息
     */
    public String getMessage() {
        return message;
    }
}
