package com.ads.sdk.template;

/**
 * A template ad request; its listener is what a view hands out to hear of the request's result.
 */
public class AdRequest {
    public interface AdRequestListener {
    }
}
