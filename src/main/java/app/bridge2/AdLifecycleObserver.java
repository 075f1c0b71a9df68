/*
 * Forwards each androidx lifecycle event, with its owner, to native code that has one
 * AdController. It receives events only after it is registered with a Lifecycle through
 * addObserver.
 */
package app.bridge2;

import android.support.util.t1mnq7s;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class AdLifecycleObserver implements LifecycleEventObserver {
    public final AdController controller;

    static {
        t1mnq7s.classesInit0(141);
    }

    public AdLifecycleObserver(AdController controller) {
        this.controller = controller;
    }

    @Override
    public native void onStateChanged(LifecycleOwner owner, Lifecycle.Event event);
}
