/*
 * Bridge whose public methods are all native, so the Java side only declares the calls and holds
 * the state they work on. That state is the lifecycle listeners, the extension names, a
 * name-to-module map, two init flags and a pay result listener. Callers reach it through the
 * static native getInstance and forward application and activity lifecycle events, extension
 * setup, init and payment results through it.
 */
package ad.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.util.t1mnq7s;

import java.util.ArrayList;
import java.util.HashMap;

import app.base.BaseBridge;

public final class SdkManager extends BaseBridge {
    /**
     * Plain ArrayList, not synchronized, so adding and reading listeners from different threads
     * needs outside ordering.
     */
    private final ArrayList<ActivityLifecycleListener> lifeCycleListeners = new ArrayList<>();
    private final ArrayList<String> extNames = new ArrayList<>();
    /**
     * Unlike the other collections this map is not final, so it can be replaced as a whole rather
     * than only filled.
     */
    private HashMap<String, ModuleBase> extMap = new HashMap<>();
    private boolean inited = false;
    private boolean reInited = false;
    private PayResultListener payResultListener;

    static {
        // Class-load hook that runs before any native method of this class can be invoked.
        t1mnq7s.classes2Init0(752);
    }

    public static native SdkManager getInstance();
    public native void addLifeCycleListener(ActivityLifecycleListener lifeCycleListener);
    public native void applicationAttachBaseContext(Application application);
    public native void applicationOnCreate(Application application);
    public native void a(Context baseContext);
    public native void activityOnCreate(Activity activity);
    public native void activityOnResume(Activity activity);
    public native void activityOnPause(Activity activity);
    public native void setOnPayResult(PayResultListener payResultListener);
    public native void onPayResult(int resultCode, long orderId);
    public native void initExts(String extNames);
    public native void init();
    public native void reInit();

    /**
     * Declares no methods, so any object can be passed to setOnPayResult.
     */
    public interface PayResultListener {}

    /**
     * Five callbacks that mirror the lifecycle forwarding methods above: application attach and
     * create, and activity create, resume and pause.
     */
    public interface ActivityLifecycleListener {
        void onApplicationAttached(Application application);
        void onApplicationCreated(Application application);
        void onActivityCreated(Activity activity);
        void onActivityResumed(Activity activity);
        void onActivityPaused(Activity activity);
    }
}
