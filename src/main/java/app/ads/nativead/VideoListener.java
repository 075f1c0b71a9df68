package app.ads.nativead;

import errors.AdError2;

/**
 * Video events of a native ad. Two kinds of listener implement it: those fed by
 * {@link NativeAdWrapper} (no player argument) and those set on a {@link VideoPlayer} (the player
 * first). Every method does nothing unless overridden, so each implements only its own.
 */
public interface VideoListener {
    default void onVideoInit() {
    }

    default void onVideoLoading() {
    }

    default void onVideoReady() {
    }

    default void onVideoClicked() {
    }

    default void onVideoStart() {
    }

    default void onVideoResume() {
    }

    default void onVideoPause() {
    }

    default void onVideoStop() {
    }

    default void onVideoError(AdError2 error) {
    }

    default void onVideoCompleted() {
    }

    default void onVideoLoaded(int duration) {
    }

    default void onVideoInit(VideoPlayer player) {
    }

    default void onVideoReady(VideoPlayer player, long duration) {
    }

    default void onVideoLoading(VideoPlayer player) {
    }

    default void onVideoCached(VideoPlayer player) {
    }

    default void onVideoStart(VideoPlayer player) {
    }

    default void onVideoPageOpen(VideoPlayer player) {
    }

    default void onVideoPageClose(VideoPlayer player) {
    }

    default void onVideoComplete(VideoPlayer player) {
    }

    default void onVideoPause(VideoPlayer player) {
    }

    default void onVideoError(VideoPlayer player, AdError2 error) {
    }
}
