/*
 * Forwards a feed reward countdown value to a wrapped Bridge as call code 163101, and uses a no-op
 * bridge when given null.
 */
package com.bytedance.sdk.openadsdk.uy.u.f.u;

import values.ValueBuilder;

import com.bykv.vk.openvk.api.proto.Bridge;

public class f {

    private final Bridge u;

    public f(Bridge bridge) {
        this.u = bridge == null ? ValueBuilder.NO_OP_BRIDGE : bridge;
    }

    public void u(int countDown) {
        final ValueBuilder val = ValueBuilder.create(1);
        val.putInt(0, countDown);
        u.call(163101, val.build(), Void.class);
    }

}
