package com.app.task;

/**
 * A callback that takes a success flag and a result string.
 */
public interface ResultCallback {

    void O0O0ooO(boolean success, String data);
}
