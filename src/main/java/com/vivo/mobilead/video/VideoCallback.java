package com.vivo.mobilead.video;

/** Told of an ad video's playback, for a page that shows the video's state. */
public interface VideoCallback {
    void onBufferUpdate(int percent);

    void onVideoPrepared();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onProgress(long position, long duration);

    void onVideoCompletion();

    void onStop();

    void onError(int what, int extra, String message);
}
