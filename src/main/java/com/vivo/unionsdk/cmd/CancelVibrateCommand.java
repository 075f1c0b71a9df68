/*
 * Number 20002, sent with no params.
 */
package com.vivo.unionsdk.cmd;

/** Stops the game's vibration. */
public class CancelVibrateCommand extends BaseCommand {
    public static final int KEY = 20002;

    public CancelVibrateCommand() {
        super(KEY);
    }
}
