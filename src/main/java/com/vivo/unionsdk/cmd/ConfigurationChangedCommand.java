package com.vivo.unionsdk.cmd;

/** Tells the service the game's configuration (orientation, size) changed. */
public class ConfigurationChangedCommand extends BaseCommand {
    public static final int KEY = 20003;

    public ConfigurationChangedCommand() {
        super(KEY);
    }
}
