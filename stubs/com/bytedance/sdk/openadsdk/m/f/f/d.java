package com.bytedance.sdk.openadsdk.m.f.f;

/**
 * Stand-in for the Pangle SDK's ad event data, handed through the bridge as an object value.
 */
public class d {
}
