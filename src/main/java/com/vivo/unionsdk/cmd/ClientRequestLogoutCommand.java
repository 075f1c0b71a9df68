package com.vivo.unionsdk.cmd;

/** Asks the service to log the player out, with the reason. */
public class ClientRequestLogoutCommand extends BaseCommand {
    public static final int KEY = 20014;

    public ClientRequestLogoutCommand() {
        super(KEY);
    }

    public void setCommandParams(int reason) {
        addParam("reason", String.valueOf(reason));
    }
}
