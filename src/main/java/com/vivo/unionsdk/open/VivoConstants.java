package com.vivo.unionsdk.open;

public final class VivoConstants {

    private VivoConstants() {
    }

    /** Where {@code jumpTo} leads. */
    public enum JumpType {
        SECRETARY, FORUM
    }
}
