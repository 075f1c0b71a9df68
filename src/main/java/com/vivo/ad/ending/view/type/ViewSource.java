package com.vivo.ad.ending.view.type;

/**
 * Which ad view an exposure report comes from.
 */
public enum ViewSource {
    APP_INFO
}
