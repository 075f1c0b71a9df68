package com.bykv.vk.openvk.api.proto;

/**
 * Stand-in for the Pangle (bykv) proto API: receives numbered SDK events.
 */
public interface EventListener {

    void onEvent(int event, Object result);
}
