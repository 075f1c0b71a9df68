/*
 * Keeps one process-wide player that plays a single asset track. Starting a track releases the
 * previous player first. The paused flag records pause requests, so resume restarts a player only
 * after a pause made through this class.
 */
package com.galdavik.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import app.core3.NativeLog;

/**
 * Plays one background track from the app's assets, and pauses and resumes it.
 */
public class MusicPlayer {

    private static final String TAG = "MusicPlayer";

    private static MusicPlayer instance;

    private final Context context;
    private MediaPlayer mediaPlayer;
    private boolean mIsPaused;

    private MusicPlayer(Context context) {
        // The application context is kept, so the shared instance does not hold on to the activity
        // passed in.
        this.context = context.getApplicationContext();
    }

    public static synchronized MusicPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new MusicPlayer(context);
        }
        return instance;
    }

    public void playBackgroundMusic(String assetName, boolean loop) {
        // The old player is released before the new one is built, so a failed start leaves no
        // music playing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        AssetFileDescriptor fd = null;
        MediaPlayer player = null;
        try {
            fd = context.getAssets().openFd(assetName);
            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // The descriptor is closed and nulled once the player has it, so the catch block does
            // not close it twice.
            fd.close();
            fd = null;
            player.setLooping(loop);
            player.prepare();
            player.start();
            mediaPlayer = player;
            mIsPaused = false;
        } catch (Exception e) {
            if (player != null) {
                player.release();
            }
            if (fd != null) {
                try {
                    fd.close();
                } catch (Exception ignored) {
                }
            }
            NativeLog.log(TAG, "play " + assetName + " failed: " + e);
        }
    }

    public void pauseBackgroundMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // The flag is set even when nothing is playing, so the next resume calls start on any
        // existing player.
        mIsPaused = true;
    }

    public void resumeBackgroundMusic() {
        if (mediaPlayer != null && mIsPaused) {
            mediaPlayer.start();
        }
        mIsPaused = false;
    }

    public boolean isPaused() {
        return mIsPaused;
    }
}
