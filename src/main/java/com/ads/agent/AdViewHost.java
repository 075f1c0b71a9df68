package com.ads.agent;

/**
 * Where an agent opens an ad: the view host handed to {@link BaseAdAgent#openAD}.
 */
public class AdViewHost {
}
