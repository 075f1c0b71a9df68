package com.vivo.unionsdk.cmd;

/** Asks the player's real-name state; the answer comes back as {@link RealNameInfoCallback}. */
public class GetRealNameInfoCommand extends BaseCommand {
    public static final int KEY = 20004;

    public GetRealNameInfoCommand() {
        super(KEY);
    }
}
