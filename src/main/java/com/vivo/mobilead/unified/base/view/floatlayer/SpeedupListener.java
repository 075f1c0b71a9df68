package com.vivo.mobilead.unified.base.view.floatlayer;

import android.view.View;

/** Told of an interactive layer's gesture: when it starts and ends on a view, and when the layer is closed. */
public interface SpeedupListener {
    void onSpeedupStart(View adView);

    void onSpeedupEnd(View adView);

    void onClosed();
}
