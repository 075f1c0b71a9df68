package com.vivo.ad.view;

import android.content.Context;
import android.widget.VideoView;

/** The video view of a native ad. */
public class NativeVideoView extends VideoView {

    public NativeVideoView(Context context) {
        super(context);
    }

    /** Stops the playback and lets the player go. */
    public void stop() {
        stopPlayback();
    }
}
