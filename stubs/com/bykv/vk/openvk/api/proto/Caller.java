package com.bykv.vk.openvk.api.proto;

/**
 * Stand-in for the Pangle (bykv) proto API: something the SDK can call with an int code and a value set.
 */
public interface Caller {

    <T> T call(int code, ValueSet values, Class<T> type);
}
