package com.ads.sdk.template;

/**
 * The parts of a template ad view whose clicks go to {@link AdConfig#onViewClick}.
 */
public enum ClickEvent {
    INTRODUCE,
    PERMISSION,
    PRIVACY
}
