package com.vivo.google.android.exoplayer3.extend;

/**
 * Stand-in for the player constants of the bundled repackaged ExoPlayer, which the app links but whose files are not
 * here: the kinds of player a video view can use.
 */
public final class VideoConstant {
    private VideoConstant() {
    }

    public enum PlayerType {
        ANDROID
    }
}
