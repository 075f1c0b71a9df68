/*
 * Implements DownloadListener2 for a ResultPage, keeping the page and a status TextView in final
 * fields. The native callbacks for progress, completion, failure with a code and message, and app
 * installation can all reach that same pair.
 */
package com.ads.sdk.template.views;

import android.support.util.t1mnq7s;
import android.widget.TextView;

import com.ads.sdk.template.DownloadListener2;

public class DownloadStatusListener2 implements DownloadListener2 {

    public final TextView statusView;
    public final ResultPage host;

    static {
        t1mnq7s.classes2Init0(213);
    }

    public DownloadStatusListener2(ResultPage host, TextView statusView) {
        this.host = host;
        this.statusView = statusView;
    }

    @Override
    public native void downloadActive(int progress);

    @Override
    public native void downloadFinished();

    @Override
    public native void downloadFailed(int code, String message);

    @Override
    public native void appInstalled();
}
