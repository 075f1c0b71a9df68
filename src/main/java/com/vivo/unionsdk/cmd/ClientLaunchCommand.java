package com.vivo.unionsdk.cmd;

/** Tells the service the game started, with its channel and version. */
public class ClientLaunchCommand extends BaseCommand {
    public static final int KEY = 20012;

    public ClientLaunchCommand() {
        super(KEY);
    }

    public void setParams(String channel, String pkgVersion) {
        addParam("channel", channel);
        addParam("pkgVersion", pkgVersion);
    }
}
