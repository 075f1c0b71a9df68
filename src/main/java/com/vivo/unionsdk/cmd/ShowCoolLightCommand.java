package com.vivo.unionsdk.cmd;

/** Lights the phone's effect light at a level. */
public class ShowCoolLightCommand extends BaseCommand {
    public static final int KEY = 20018;

    public ShowCoolLightCommand() {
        super(KEY);
    }

    public void setLevel(int level) {
        addParam("level", String.valueOf(level));
    }
}
