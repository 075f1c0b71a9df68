package com.bridge;

/**
 * Marks the activity that Unity's scripts call into; the calls themselves are the activity's own
 * public methods.
 */
public interface UnityBridge {
}
