package com.ads.sdk.template;

/**
 * Progress of the app download a template ad view starts.
 */
public interface DownloadListener2 {
    void downloadActive(int progress);

    void downloadFinished();

    void downloadFailed(int code, String message);

    void appInstalled();
}
