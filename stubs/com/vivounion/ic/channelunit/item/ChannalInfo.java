package com.vivounion.ic.channelunit.item;

/**
 * Stand-in for the result type of the bundled APK channel reader library (not here): the channel read from an APK,
 * or the failure that stopped the read.
 */
public class ChannalInfo {
    public Throwable mException;
    private final String channel;

    public ChannalInfo(String channel, Throwable exception) {
        this.channel = channel;
        this.mException = exception;
    }

    /** True when a channel was found. */
    public boolean isRight() {
        return mException == null && channel != null && channel.length() > 0;
    }

    public String getChannel() {
        return channel == null ? "" : channel;
    }
}
