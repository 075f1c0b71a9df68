/*
 * Builds the command that asks the service to play a vibration effect.
 */
package com.vivo.unionsdk.cmd;

/** Plays a vibration effect. */
public class GameVibrateCommand extends BaseCommand {
    public static final int KEY = 20019;

    public GameVibrateCommand() {
        super(KEY);
    }

    public void setEffectID(int effectId) {
        // Command params are string pairs, so the id goes as its decimal string.
        addParam("effectId", String.valueOf(effectId));
    }
}
