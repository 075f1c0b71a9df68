package com.vivo.ad.ending.player;

/** Pauses and resumes the playback of an ad's video (e.g. while a layer covers it). */
public interface PlaybackController {
    void pause();

    void resume();
}
