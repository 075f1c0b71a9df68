/*
 * The events a video view reports to its owner, from preparation through progress to completion or
 * error.
 */
package com.vivo.mobilead.video;

/** Playback events of a video view. */
public interface MediaCallback {
    void onPrepared();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onProgress(int position, int duration);

    void onVideoError(int what, int extra, String message);
}
