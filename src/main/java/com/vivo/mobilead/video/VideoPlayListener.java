package com.vivo.mobilead.video;

/** Told of the reward video player's playback: prepared, started, paused, resumed, progress, stalls, end, errors. */
public interface VideoPlayListener {
    void onPrepared();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onProgress(long position, long duration);

    void onPlayStateChanged(int state);

    void onPlayStall();

    void onVideoCompletion();

    void onPlayError(int what, int extra, String message);
}
