package com.vivo.unionsdk.cmd;

/** Asks for the game's unconfirmed orders. */
public class QueryOrderCommand extends BaseCommand {
    public static final int KEY = 20011;

    public QueryOrderCommand() {
        super(KEY);
    }
}
