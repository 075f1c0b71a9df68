package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.net.DataResult;

/**
 * The channel server's check of the channel read from the APK. Code 1 flags the APK's own channel as the one to use.
 */
public class ChannelResult extends DataResult {
    private int code;
    private String channel;
    private boolean success;

    public void setCode(int code) {
        this.code = code;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFlagged() {
        return code == 1;
    }

    public String getChannel() {
        return channel;
    }
}
