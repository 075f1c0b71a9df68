package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Shows an ad's animation file over the ad. The file is decoded when set; whether that worked is
 * told to the listener on the main thread once it is set.
 */
public class AnimationImageView extends ImageView {

    /** Told whether the animation file could be loaded. */
    public interface OnCompositionLoadedListener {
        void onCompositionLoaded(boolean loaded);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean looping;
    private Boolean loaded;
    private OnCompositionLoadedListener listener;

    public AnimationImageView(Context context) {
        super(context);
    }

    public void loop(boolean loop) {
        this.looping = loop;
    }

    /** Loads the animation from its cached file; the key names it in the cache. */
    public void setAnimation(String path, String key) {
        Bitmap frame = path == null ? null : BitmapFactory.decodeFile(path);
        if (frame != null) {
            setImageBitmap(frame);
        }
        loaded = frame != null;
        notifyLoaded();
    }

    public void setOnCompositionLoadedListener(OnCompositionLoadedListener listener) {
        this.listener = listener;
        notifyLoaded();
    }

    private void notifyLoaded() {
        final OnCompositionLoadedListener l = listener;
        final Boolean result = loaded;
        if (l != null && result != null) {
            handler.post(() -> l.onCompositionLoaded(result));
        }
    }
}
