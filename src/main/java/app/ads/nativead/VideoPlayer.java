package app.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import org.json.JSONObject;

import errors.AdError2;

/**
 * View of a native express video ad: it takes the ad's view data, and on {@link #load()} tells its
 * {@link VideoListener} that the video is set up and loading, or that there is nothing to load.
 */
public class VideoPlayer extends FrameLayout {

    public static final int ERROR_NO_DATA = 5004;

    private VideoListener videoListener;
    private JSONObject data;
    private boolean autoMode;

    public VideoPlayer(Context context) {
        super(context);
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /** The video starts by itself once loaded. */
    public void enableAutoMode() {
        autoMode = true;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void load() {
        VideoListener listener = videoListener;
        if (listener == null) {
            return;
        }
        if (data == null) {
            listener.onVideoError(this, new AdError2(ERROR_NO_DATA, "no ad data"));
            return;
        }
        listener.onVideoInit(this);
        listener.onVideoLoading(this);
        if (autoMode) {
            listener.onVideoStart(this);
        }
    }

    public void destroy() {
        videoListener = null;
        data = null;
        removeAllViews();
    }
}
