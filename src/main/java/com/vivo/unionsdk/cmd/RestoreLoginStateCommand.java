package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.model.PushMessage;

/** Puts a cached login back into the service after it (re)connected. */
public class RestoreLoginStateCommand extends BaseCommand {
    public static final int KEY = 20025;

    public RestoreLoginStateCommand() {
        super(KEY);
    }

    public void setCommandPrams(PushMessage login) {
        addParam("openId", login.getTitle());
        addParam("userName", login.getDisplayCategory());
        addParam("token", login.getDisplayContent());
        addParam("uid", login.getDisplayName());
    }

    /** The parent account of a sub-account login. */
    public void addParentParam(PushMessage parent) {
        addParam("parentOpenId", parent.getTitle());
        addParam("parentToken", parent.getDisplayContent());
    }
}
