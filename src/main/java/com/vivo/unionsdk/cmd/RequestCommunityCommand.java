package com.vivo.unionsdk.cmd;

/** Asks for the player's community login. */
public class RequestCommunityCommand extends BaseCommand {
    public static final int KEY = 20008;

    public RequestCommunityCommand() {
        super(KEY);
    }
}
