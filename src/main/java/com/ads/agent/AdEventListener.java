/*
 * Callbacks for a session's native load, clicks, open result and status changes.
 */
package com.ads.agent;

/**
 * Events of an ad session.
 */
public interface AdEventListener {
    void onNativeLoaded(AdSession session);

    void onClicked(AdSession session);

    void onOpenResult(AdSession session, AdOpenResult result, AdInfo info);

    void onStatusChanged(AdSession session, int status);
}
