package com.vivo.advv.vaf.virtualview.event;

/** Stand-in for the template engine's (VirtualView) event handler. */
public interface IEventProcessor {
    boolean process(EventData data);
}
