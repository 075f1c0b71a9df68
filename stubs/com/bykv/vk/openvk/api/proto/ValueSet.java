package com.bykv.vk.openvk.api.proto;

/**
 * Stand-in for the Pangle (bykv) proto API: a set of values keyed by int, passed along bridge calls.
 */
public interface ValueSet {

    int intValue(int key);

    long longValue(int key);

    <T> T objectValue(int key, Class<T> type);
}
