package com.vivo.unionsdk.cmd;

/** Registers a login the game did itself with the service. */
public class RegisterLoginCommand extends BaseCommand {
    public static final int KEY = 20015;

    public RegisterLoginCommand() {
        super(KEY);
    }

    public void setCommandParams(String userName, String openId, String extra, String callbackKey) {
        addParam("userName", userName);
        addParam("openId", openId);
        addParam("extra", extra);
        addParam("callbackKey", callbackKey);
    }
}
