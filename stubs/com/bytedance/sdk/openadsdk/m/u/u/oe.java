package com.bytedance.sdk.openadsdk.m.u.u;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTFeedAd;

/**
 * Stand-in for the Pangle SDK's feed ad built over the SDK's bridge to that ad.
 */
public class oe implements TTFeedAd {

    private final Bridge bridge;

    public oe(Bridge bridge) {
        this.bridge = bridge;
    }
}
