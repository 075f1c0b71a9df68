package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.VivoAdError;

/** Told of the ad video's playback. */
public interface MediaListener {
    void onVideoStart();

    void onVideoPlay();

    void onVideoPause();

    void onVideoCompletion();

    void onVideoError(VivoAdError error);
}
