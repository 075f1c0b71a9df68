/*
 * A command with only its key; it carries no params.
 */
package com.vivo.unionsdk.cmd;

/** Opens the secretary. */
public class ShowSecretaryCommand extends BaseCommand {
    public static final int KEY = 20009;

    public ShowSecretaryCommand() {
        super(KEY);
    }
}
