/*
 * Implements DownloadListener2 for one AppCardView and keeps the TextView given at construction
 * alongside it. All four callbacks are native: finished, failed with a code and message, progress
 * as an int, and installed.
 */
package com.ads.sdk.template.views;

import android.support.util.t1mnq7s;
import android.widget.TextView;

import com.ads.sdk.template.DownloadListener2;

public class DownloadStatusListener implements DownloadListener2 {
    public final AppCardView handler;
    public final TextView statusText;

    static {
        // Sets up the native methods of this class.
        t1mnq7s.classes2Init0(536);
    }

    /**
     * Both references are final, so one listener is tied to one card and one text view.
     */
    public DownloadStatusListener(AppCardView handler, TextView statusText) {
        this.handler = handler;
        this.statusText = statusText;
    }

    @Override
    public native void downloadFinished();

    @Override
    public native void downloadFailed(int code, String message);

    @Override
    public native void downloadActive(int progress);

    @Override
    public native void appInstalled();
}
