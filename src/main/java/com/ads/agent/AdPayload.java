package com.ads.agent;

/**
 * An ad source's data handed to {@link BaseAdAgent#loadAdSource}.
 */
public class AdPayload {
}
