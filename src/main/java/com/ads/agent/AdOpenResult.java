package com.ads.agent;

/**
 * The outcome of opening an ad, handed to {@link AdEventListener#onOpenResult}.
 */
public class AdOpenResult {
}
