/*
 * Wraps a VideoView as a template element and drives it from the host's calls. A video plays only
 * after it is loaded: setVideoId loads it at once when auto-start is already set, otherwise the
 * host calls prepare. When preparation finishes, the stored MediaPlayer gets the mute setting, the
 * listener hears of it, and auto-start begins playback. start, resume, pause, stop, completion and
 * error all go through startTicking or stopTicking, which keep the playing flag, the once-a-second
 * progress tick and the accumulated played time in step.
 */
package com.vivo.mobilead.unified.base.view;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.VideoView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.video.VideoPlayListener;

/**
 * The template element of the reward video: a {@link VideoView} playing the ad's video (its id is the
 * video's address). It tells its {@link VideoPlayListener} when the video is prepared, starts, pauses,
 * resumes, ends or fails, and each second while playing where it is (and that it stalls when the
 * position did not move).
 */
public class VideoPlayerView extends NativeViewBase {
    private static final long TICK_MS = 1000;

    private final VideoView player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoPlayListener playListener;
    /**
     * Kept from the prepared callback so volume changes can reach the player; it is null until
     * then, and a mute set earlier is applied on preparation.
     */
    private MediaPlayer mediaPlayer;
    private String videoId;
    private String coverUrl;
    private String positionId;
    private String token;
    private boolean autoStart;
    private boolean showCover = true;
    private boolean showProgress;
    private boolean muted;
    private boolean playing;
    private long lastPosition;
    private long playedTime;
    /**
     * Stays 0 until onPlayStarted runs; while it is 0, no played time is counted.
     */
    private long playStartedAt;
    /**
     * Starts at -1 so that a first tick at position 0 is not taken as a stall.
     */
    private int lastTickPosition = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            int position = player.getCurrentPosition();
            if (playListener != null) {
                // A position equal to the previous tick's, taken a second earlier, means playback
                // did not advance.
                if (position == lastTickPosition) {
                    playListener.onPlayStall();
                }
                playListener.onProgress(position, player.getDuration());
            }
            lastTickPosition = position;
            handler.postDelayed(this, TICK_MS);
        }
    };

    public VideoPlayerView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        player = new VideoView(context.forViewConstruction());
        __mNative = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                // Applied before the listener and auto-start, so an auto-started video already has
                // the mute setting.
                applyVolume();
                if (playListener != null) {
                    playListener.onPrepared();
                }
                if (autoStart) {
                    start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopTicking();
                lastPosition = player.getDuration();
                if (playListener != null) {
                    playListener.onVideoCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopTicking();
                if (playListener != null) {
                    playListener.onPlayError(what, extra, videoId);
                }
                // Returning true marks the error handled, so the VideoView shows no error dialog
                // of its own and no completion callback follows.
                return true;
            }
        });
    }

    public void setPlayListener(VideoPlayListener listener) {
        this.playListener = listener;
    }

    /** The video to play; an auto-starting player loads it at once. */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
        // Call setAutoStart first; while it is unset, only prepare loads the video.
        if (autoStart) {
            prepare();
        }
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setShowCover(boolean showCover) {
        this.showCover = showCover;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setMute(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = muted ? 0f : 1f;
            try {
                mediaPlayer.setVolume(volume, volume);
            } catch (IllegalStateException e) {
                // the player was released
            }
        }
    }

    /** Loads the video; the listener hears when it is prepared. */
    public void prepare() {
        // An empty id loads nothing, so no prepared callback comes.
        if (!TextUtils.isEmpty(videoId)) {
            player.setVideoURI(Uri.parse(videoId));
        }
    }

    public void start() {
        // Unlike resume, start has no playing check and tells the listener onVideoStart every time
        // it is called.
        player.start();
        startTicking();
        if (playListener != null) {
            playListener.onVideoStart();
        }
    }

    public void pause() {
        // Pausing a video that is not playing does nothing and sends no pause event.
        if (!playing) {
            return;
        }
        lastPosition = player.getCurrentPosition();
        player.pause();
        stopTicking();
        if (playListener != null) {
            playListener.onVideoPause();
        }
    }

    public void resume() {
        if (playing) {
            return;
        }
        player.start();
        startTicking();
        if (playListener != null) {
            playListener.onVideoResume();
        }
    }

    public void stop() {
        lastPosition = player.getCurrentPosition();
        stopTicking();
        player.stopPlayback();
    }

    public void seekTo(long position) {
        player.seekTo((int) position);
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    /** Where the video was when it last paused, stopped or ended (ms). */
    public long getLastPosition() {
        return lastPosition;
    }

    /** How long the video has played since it first started (ms). */
    public long getPlayedTime() {
        // Worked example: onPlayStarted at 10,000 ms and a pause at 14,000 add 4,000; a resume at
        // 20,000 restarts the segment; a read at 23,000 gives 4,000 + 3,000 = 7,000.
        return playedTime + (playing && playStartedAt > 0 ? SystemClock.elapsedRealtime() - playStartedAt : 0);
    }

    /** The video has really started: the played time counts from here. */
    public void onPlayStarted() {
        // Calling this while already playing restarts the current segment, so the time before the
        // call in that segment is not counted.
        playStartedAt = SystemClock.elapsedRealtime();
    }

    /** The video cannot go on: it stops and its view shows black. */
    public void showError() {
        stop();
        player.setBackgroundColor(Color.BLACK);
    }

    private void startTicking() {
        playing = true;
        // Moves the segment start only once onPlayStarted has run, so played time counts from then
        // on.
        if (playStartedAt > 0) {
            playStartedAt = SystemClock.elapsedRealtime();
        }
        // Removing the pending tick first keeps a single tick chain even when start or resume is
        // called twice.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MS);
    }

    private void stopTicking() {
        // The segment is added only while it is running, so a repeated stop does not count it
        // twice.
        if (playing && playStartedAt > 0) {
            playedTime += SystemClock.elapsedRealtime() - playStartedAt;
        }
        playing = false;
        handler.removeCallbacks(tick);
    }
}
