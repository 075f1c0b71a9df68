package com.vivo.unionsdk.cmd;

/** Hands the game's channel to the service. */
public class SendChannelInfoCommand extends BaseCommand {
    public static final int KEY = 20023;

    public SendChannelInfoCommand() {
        super(KEY);
    }

    public void setParams(String channel) {
        addParam("channel", channel);
    }
}
