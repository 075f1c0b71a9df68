package com.vivo.mobilead.util.event;

import com.vivo.mobilead.util.broadcast.EventMessage;

/** Told of an ad event (e.g. a download of the ad's app) arriving by broadcast. */
public interface EventListener {
    void onEvent(EventMessage event);
}
