package com.vivo.unionsdk.cmd;

/** A named call the game makes to the service; the answer comes back under the same name. */
public class VivoUnionCommand extends BaseCommand {
    public static final int KEY = 20022;

    public VivoUnionCommand() {
        super(KEY);
    }

    public void setCommandParams(String method, String params) {
        addParam("method", method);
        addParam("params", params);
    }
}
