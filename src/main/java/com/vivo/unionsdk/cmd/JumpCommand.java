package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/** Asks the service to open one of its pages (login, pay, exit ...) over the game's activity. */
public class JumpCommand extends BaseCommand {
    public static final int KEY = 20001;
    public static final String PARAM_TYPE = "jumpType";
    public static final String PARAM_ORIENTATION = "orientation";

    public JumpCommand(Activity activity, int type, Map<String, String> params) {
        super(KEY);
        setParams(params);
        addParam(PARAM_TYPE, String.valueOf(type));
        if (activity != null) {
            addParam(PARAM_ORIENTATION, String.valueOf(activity.getResources().getConfiguration().orientation));
        }
    }
}
