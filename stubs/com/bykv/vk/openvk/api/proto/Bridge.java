package com.bykv.vk.openvk.api.proto;

/**
 * Stand-in for the Pangle (bykv) proto API: one end of a call channel between the app and the SDK,
 * called with an int code and a value set.
 */
public interface Bridge {

    <T> T call(int code, ValueSet values, Class<T> type);

    ValueSet values();
}
