/*
 * Builds the command that asks the service to hide the floating assistant after a delay.
 */
package com.vivo.unionsdk.cmd;

/** Hides the floating assistant after a delay. */
public class HideAssitViewCommand extends BaseCommand {
    public static final int KEY = 20017;

    public HideAssitViewCommand() {
        super(KEY);
    }

    public void setCommandParams(long delayMs, String where) {
        // The delay goes as a decimal string; where is passed unchanged.
        addParam("delay", String.valueOf(delayMs));
        addParam("where", where);
    }
}
