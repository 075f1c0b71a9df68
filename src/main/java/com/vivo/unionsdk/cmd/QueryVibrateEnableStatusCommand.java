package com.vivo.unionsdk.cmd;

/** Asks whether vibration is on. */
public class QueryVibrateEnableStatusCommand extends BaseCommand {
    public static final int KEY = 20006;

    public QueryVibrateEnableStatusCommand() {
        super(KEY);
    }
}
