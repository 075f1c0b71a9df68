package com.vivo.unionsdk.cmd;

/** Registers the game for the secretary's message counts. */
public class RegisterSecretaryCommand extends BaseCommand {
    public static final int KEY = 20007;

    public RegisterSecretaryCommand() {
        super(KEY);
    }
}
