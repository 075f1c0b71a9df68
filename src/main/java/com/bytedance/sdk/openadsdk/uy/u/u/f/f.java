/*
 * Receives bridge calls and passes code 163101 on to a feed video reward listener as a countdown,
 * then hands every call to the overridable hook u. With a null listener, calls return at once and
 * never reach the hook.
 */
package com.bytedance.sdk.openadsdk.uy.u.u.f;

import values.ValueBuilder;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTFeedAd;

public class f implements Bridge {

    private final TTFeedAd.VideoRewardListener f;

    private ValueSet u;

    public f(TTFeedAd.VideoRewardListener videoAdListener) {
        this.f = videoAdListener;
        this.u = ValueBuilder.EMPTY_VALUES;
    }

    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> cls) {
        if (f == null)
            return null;
        switch (i) {
            default:
                break;
            case 163101:
                final int countDown = valueSet.intValue(0);
                f.onFeedRewardCountDown(countDown);
                break;
        }
        u(i, valueSet, cls);
        // Every path returns null, whatever cls asks for.
        return null;
    }

    @Override
    public ValueSet values() {
        return u;
    }

    public void u(int i, ValueSet valueSet, Class cls) {
    }

}
