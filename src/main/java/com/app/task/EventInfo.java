package com.app.task;

/**
 * A callback that takes no result.
 */
public interface EventInfo {

    void O0O0ooO();
}
