/*
 * Builds the command that asks the service to show the floating assistant, sized and placed as
 * given.
 */
package com.vivo.unionsdk.cmd;

/** Shows the floating assistant. */
public class ShowAssitViewCommand extends BaseCommand {
    public static final int KEY = 20016;

    public ShowAssitViewCommand() {
        super(KEY);
    }

    public void setCommandParams(int width, int height, boolean fullScreen, String where) {
        // Size and flag go as strings, so 720 becomes "720" and true becomes "true"; where goes as
        // given.
        addParam("width", String.valueOf(width));
        addParam("height", String.valueOf(height));
        addParam("fullScreen", String.valueOf(fullScreen));
        addParam("where", where);
    }
}
