package model;

/**
 * How an ad is to be served, handed to the time-to-live policy with the ad.
 */
public class AdStrategy {
}
