package com.vivo.unionsdk.cmd;

/** Tells the service the player logged in (or was restored from the cache). */
public class ClientLoginCommand extends BaseCommand {
    public static final int KEY = 20013;

    public ClientLoginCommand() {
        super(KEY);
    }

    public void setCommandParams(String appId, boolean fromCache) {
        addParam("appId", appId);
        addParam("fromCache", String.valueOf(fromCache));
    }
}
