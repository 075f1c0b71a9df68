package com.vivo.unionsdk.cmd;

/** Asks the service to report paid orders the game has not yet confirmed. */
public class MissOrderHandlerCommand extends BaseCommand {
    public static final int KEY = 20005;

    public MissOrderHandlerCommand() {
        super(KEY);
    }
}
