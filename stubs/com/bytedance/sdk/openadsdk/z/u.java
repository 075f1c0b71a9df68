package com.bytedance.sdk.openadsdk.z;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Pangle SDK's foreground/background watcher: it keeps the listeners the app
 * registers; the SDK's lifecycle tracking (not here) would call them.
 */
public class u {

    public interface u_2 {
        void f();

        void u();
    }

    private final CopyOnWriteArrayList<u_2> listeners = new CopyOnWriteArrayList<>();

    public void u(u_2 listener) {
        listeners.add(listener);
    }
}
