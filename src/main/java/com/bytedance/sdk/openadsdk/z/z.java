/*
 * A process-wide singleton Bridge that answers numbered requests. Code 2 returns the singleton and
 * 3 returns the app context. Codes 4 to 8 go to the caller that the provider f supplies for key 4.
 * Code 9 registers an EventListener, and 10 looks up a caller by the int in slot 0. Until u(f)
 * sets a provider, codes 4 to 8 and 10 yield null.
 */
package com.bytedance.sdk.openadsdk.z;

import values.ValueBuilder;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.Caller;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAppContextHolder;

public final class z implements Bridge {

    private static volatile z u = null;

    private f f;
    private u z;

    private z() {
        z = new u();
    }

    public static z u() {
        // Double-checked locking: the volatile field keeps other threads from seeing a half-built
        // instance, and the second check stops two threads from both creating one.
        if (u == null) {
            synchronized (z.class) {
                if (u == null)
                    u = new z();
            }
        }
        return u;
    }

    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> cls) {
        switch (i) {
            case 2:
                return (T) u();
            case 3:
                return (T) TTAppContextHolder.getContext();
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                if (f != null) {
                    Caller caller = f.u(4);
                    return caller == null ? null : caller.call(i, valueSet, cls);
                }
                break;
            case 9:
                Object object = valueSet.objectValue(0, Object.class);
                if (object instanceof EventListener) {
                    u((EventListener) object);
                }
                break;
            case 10:
                return f == null ? null : (T) f.u(valueSet.intValue(0));
        }
        return null;
    }

    public void u(f bridgeProvider) {
        this.f = bridgeProvider;
    }


    /**
     * The listener gets event 1 when the callback's f fires and event 0 when its u fires, both
     * with null data.
     */
    private void u(final EventListener listener) {
        z.u(new u.u_2() {
            @Override
            public void f() {
                listener.onEvent(1, null);
            }

            @Override
            public void u() {
                listener.onEvent(0, null);
            }
        });
    }

    @Override
    public ValueSet values() {
        return ValueBuilder.builder()
                .putInt(10000, 5)
                .build();
    }

}
