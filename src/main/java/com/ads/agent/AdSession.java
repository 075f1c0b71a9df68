package com.ads.agent;

/**
 * One ad request as it goes from load to open and close.
 */
public class AdSession {
}
