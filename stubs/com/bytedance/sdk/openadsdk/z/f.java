package com.bytedance.sdk.openadsdk.z;

import com.bykv.vk.openvk.api.proto.Caller;

/**
 * Stand-in for the Pangle SDK's provider of callers by number. The SDK (not here) fills it; in this
 * build no caller is registered, so every number answers none.
 */
public class f {

    public Caller u(int id) {
        return null;
    }
}
