package com.ads.sdk.template.views;

/**
 * The ad slot a {@link DetailCardView} counts its items against.
 */
public class ItemCounter {
}
