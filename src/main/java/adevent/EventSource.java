package adevent;

/**
 * An ad that raises events to a handler.
 */
public interface EventSource {
    void setEventListener(AdEventHandler handler);
}
