package com.vivo.unionsdk.cmd;

/** Tells the service the game reconnected and is alive. */
public class ClientReconnectRemoteCommand extends BaseCommand {
    public static final int KEY = 20010;

    public ClientReconnectRemoteCommand() {
        super(KEY);
    }
}
