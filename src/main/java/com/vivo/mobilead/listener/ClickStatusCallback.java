package com.vivo.mobilead.listener;

/** A view that knows its last touch: when it was, whether it was a click, whether it was touched at all. */
public interface ClickStatusCallback {
    long getTouchTime();

    boolean isClicked();

    boolean isTouchable();
}
