/*
 * Receives bridge calls and dispatches them by code to a feed video ad listener. Codes 161101,
 * 161103, 161104, 161105 and 161107 wrap the slot 0 object in an oe and call the matching playback
 * callback. Code 161102 passes two error ints, and 161106 passes progress and duration. Unknown
 * codes reach only the hook u, which each dispatched call also reaches afterward. A null listener
 * makes each call return null at once.
 */
package com.bytedance.sdk.openadsdk.uy.u.u.f;

import values.ValueBuilder;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.m.u.u.oe;

public class u implements Bridge {

    private final TTFeedAd.VideoAdListener f;

    private ValueSet u;

    public u(TTFeedAd.VideoAdListener videoAdListener) {
        this.f = videoAdListener;
        this.u = ValueBuilder.EMPTY_VALUES;
    }

    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> cls) {
        if (f == null)
            return null;
        oe videoAdInfo;
        switch (i) {
            default:
                break;
            // Matches the sender of code 161102 in the f.u package, which puts the error code in
            // slot 0 and the extra code in slot 1.
            case 161102:
                final int errorCode = valueSet.intValue(0);
                final int extraCode = valueSet.intValue(1);
                f.onVideoError(errorCode, extraCode);
                break;
            case 161103:
                // The slot 0 object is read as a Bridge and wrapped in a new oe before it reaches
                // the listener.
                videoAdInfo = new oe(valueSet.objectValue(0, Bridge.class));
                f.onVideoAdPaused(videoAdInfo);
                break;
            case 161104:
                videoAdInfo = new oe(valueSet.objectValue(0, Bridge.class));
                f.onVideoAdStartPlay(videoAdInfo);
                break;
            case 161105:
                videoAdInfo = new oe(valueSet.objectValue(0, Bridge.class));
                f.onVideoAdContinuePlay(videoAdInfo);
                break;
            case 161106:
                final long progress = valueSet.longValue(0);
                final long duration = valueSet.longValue(1);
                f.onProgressUpdate(progress, duration);
                break;
            case 161107:
                videoAdInfo = new oe(valueSet.objectValue(0, Bridge.class));
                f.onVideoAdComplete(videoAdInfo);
                break;
            case 161101:
                videoAdInfo = new oe(valueSet.objectValue(0, Bridge.class));
                f.onVideoLoad(videoAdInfo);
                break;
        }
        u(i, valueSet, cls);
        return null;
    }

    @Override
    public ValueSet values() {
        return u;
    }

    /**
     * An empty hook that runs after each dispatch, so a subclass can override it to observe every
     * call.
     */
    public void u(int i, ValueSet valueSet, Class cls) {
    }

}
