/*
 * Sends video playback events through a Bridge. Each method packs its arguments by position into a
 * ValueSet and calls the bridge with a fixed code from 161101 to 161107, expecting no result. A
 * null bridge is replaced by a no-op one, so the methods need no null check.
 */
package com.bytedance.sdk.openadsdk.uy.u.f.u;

import values.ValueBuilder;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.m.f.f.d;

public class u {

    private final Bridge u;

    public u(Bridge bridge) {
        this.u = bridge == null ? ValueBuilder.NO_OP_BRIDGE : bridge;
    }

    public void ci(d adEventData) {
        final ValueBuilder val = ValueBuilder.create(1);
        val.putObject(0, adEventData);
        u.call(161107, val.build(), Void.class);
    }

    public void f(d adEventData) {
        final ValueBuilder val = ValueBuilder.create(1);
        val.putObject(0, adEventData);
        u.call(161104, val.build(), Void.class);
    }

    public void it(d adEventData) {
        final ValueBuilder val = ValueBuilder.create(1);
        val.putObject(0, adEventData);
        u.call(161105, val.build(), Void.class);
    }

    public void u(d adEventData) {
        final ValueBuilder val = ValueBuilder.create(1);
        val.putObject(0, adEventData);
        u.call(161101, val.build(), Void.class);
    }

    public void z(d adEventData) {
        final ValueBuilder val = ValueBuilder.create(1);
        val.putObject(0, adEventData);
        u.call(161103, val.build(), Void.class);
    }

    /**
     * The error code goes in slot 0 and the extra code in slot 1, and the receiving side must read
     * them in that order.
     */
    public void u(int errorCode, int extraCode) {
        final ValueBuilder val = ValueBuilder.create(2);
        val.putInt(0, errorCode);
        val.putInt(1, extraCode);
        u.call(161102, val.build(), Void.class);
    }

    /**
     * Progress and duration travel as longs in slots 0 and 1 under code 161106.
     */
    public void u(long progress, long duration) {
        final ValueBuilder val = ValueBuilder.create(2);
        val.putLong(0, progress);
        val.putLong(1, duration);
        u.call(161106, val.build(), Void.class);
    }

}
