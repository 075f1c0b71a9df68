package adevent;

/**
 * Receives the events of an ad.
 */
public interface AdEventHandler {
    void onEvent(AdEvent event);
}
