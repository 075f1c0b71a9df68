package com.ads.agent;

/**
 * What is known of an opened ad, handed to {@link AdEventListener#onOpenResult}.
 */
public class AdInfo {
}
