package com.vivo.mobilead.listener;

import android.os.SystemClock;
import android.view.View;

/** A click listener that lets through one click per {@link #MIN_INTERVAL} ms, so a double tap acts once. */
public abstract class ClickListener implements View.OnClickListener {
    static final long MIN_INTERVAL = 500;

    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
