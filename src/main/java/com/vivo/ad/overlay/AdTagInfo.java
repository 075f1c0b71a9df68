package com.vivo.ad.overlay;

/**
 * The ad tag shown on an interstitial overlay.
 */
public class AdTagInfo {
}
