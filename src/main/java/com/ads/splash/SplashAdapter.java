/*
 * Ad agent built on BaseAdAgent. Every lifecycle, load, open, close, check and touch method is
 * native and runs through JNI. Many public static fields hold settings and weak Activity
 * references that any code in the process can read or change. Four static nested helpers each keep
 * a final reference to one adapter, so native code reaches the same instance from an AdSdkCore
 * response callback, a Runnable, an androidx Lifecycle observer and an Application
 * activity-lifecycle observer. Each nested class runs its own t1mnq7s.classesInit0 call when it is
 * first initialized.
 */
package com.ads.splash;

import app.ads.crypto.StringDecryptor;
import crypto.StringDecoder;

import ad.sdk2.AdSdkCore;
import ad.sdk2.BitExtractor;
import ad.sdk2.ResponseData;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.util.t1mnq7s;
import android.view.MotionEvent;

import com.ads.agent.AdSession;
import com.ads.agent.AdPayload;
import com.ads.agent.AdViewHost;
import com.ads.agent.BaseAdAgent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class SplashAdapter extends BaseAdAgent {
    /**
     * Assigned once, in the static block below. Because the value is not a compile-time constant,
     * callers read it at runtime instead of having it inlined.
     */
    public static final String adapterName;

    public static final String TAG;

    /**
     * The String settings start as empty strings rather than null, so they can be read before any
     * assignment without a null check. The int and boolean settings rely on Java defaults of 0 and
     * false. None of these fields is volatile, so a write on one thread has no visibility
     * guarantee for another.
     */
    public static String btnCtr = "";

    public static String ct_r = "";

    public static int ct_r_plaque;

    public static int ct_r_plaqueVideo;

    public static int ct_r_video;

    public static int ct_r_yuans;

    public static String ct_text = "";

    public static String ct_text_plaque = "";

    public static String ct_text_plaqueVideo = "";

    public static String ct_text_video = "";

    public static String ct_text_yuans = "";

    public static boolean ct_o;

    public static int deepLinkBtnRate;

    public static boolean fcOpen;

    public static boolean fullClickOpen;

    public static int full_btn_banner;

    public static String full_btn_ctr = "";

    public static int full_btn_plaque;

    public static int full_btn_video;

    public static int full_btn_yuans;

    /**
     * Has no initializer, so it is null until assigned. HashMap is not synchronized, so writers on
     * different threads need their own locking.
     */
    public static HashMap<Integer, JSONObject> clickMapPType;

    /**
     * Like the other WeakReference<Activity> fields, it does not keep its Activity from being
     * garbage-collected. The field itself starts null, and get() can return null once the Activity
     * is gone, so each reader must check both.
     */
    public static WeakReference<Activity> gdtVideoActivity;

    /**
     * The only static boolean here that starts true; every other static flag starts false.
     */
    public static boolean is12OsClick = true;

    public static boolean isAcBackOpen;

    public static boolean isBackGoud;

    public static int launchTime;

    public static int launchType;

    public static int launchX4Time;

    public static String outShileThirdAd = "";

    public static boolean out_tc_o;

    public static boolean out_ts_o;

    public static int p_trans_rate;

    public static int pc_o;

    public static int pf_o;

    public static WeakReference<Activity> plaqueActivity;

    public static WeakReference<Activity> plaqueImageActivity;

    public static WeakReference<Activity> rewardActivity;

    public static String shileThirdAd = "";

    public static boolean tc_o;

    public static boolean ts_o;

    public static WeakReference<Activity> ttVideoActivity;

    public static int vc_o;

    public static int vf_o;

    public static boolean x5Open;

    public static String x5Time = "";

    public static int x5_rate;

    public static boolean x6Open;

    public static int x6_rate;

    public static int y_btn_ctr;

    /**
     * Per-instance, unlike the static settings, so separate adapter instances track this
     * separately; starts false.
     */
    public boolean hasInit = false;

    static {
        // Runs before adapterName and TAG are assigned, because static initializer statements
        // execute in textual order.
        t1mnq7s.classesInit0(88);
        // Each constant comes from a byte array and an index passed through a different helper:
        // StringDecryptor here and StringDecoder for TAG.
        adapterName = StringDecryptor.decrypt(new byte[]{}, 138);
        TAG = StringDecoder.decode(new byte[]{}, 146);
    }

    @Override
    native public String getName();

    @Override
    native public boolean init(Activity activity);

    @Override
    native public void applicationOnCreate(Application application);

    @Override
    native public void loadAD(AdSession adSession);

    @Override
    native public void loadAdSource(AdPayload adPayload);

    @Override
    native public void openAD(AdSession adSession, AdViewHost host);

    @Override
    native public boolean onBackPressed();

    @Override
    native public void closeAD(AdSession adSession);

    @Override
    native public void checkAD(AdSession adSession);


    @Override
    native public void clearTimeOutAd(AdSession adSession) ;

    @Override
    native public void openSplash(String adName, String adPosition, String url, String jsonData);

    native public void openSplash(AdSession adSession, String adPosition);

    @Override
    native public void dispatchTouchEvent(MotionEvent event);

    /**
     * Being static nested, it has no hidden outer instance. The adapter passed in is its only
     * state, and O0O0ooO receives a ResponseData and a BitExtractor from AdSdkCore.
     */
    public static class ConfigCallback implements AdSdkCore.ResponseCallback {
        static {
            t1mnq7s.classesInit0(123);
        }

        public ConfigCallback(SplashAdapter adapter){
            this.adapter = adapter;
        }

        @Override
        native public void O0O0ooO(ResponseData response, BitExtractor extractor);

        public final SplashAdapter adapter;
    }

    /**
     * A Runnable holding only the adapter, so it can be handed to a thread or handler and act on
     * that adapter whenever run() is called.
     */
    public static class SplashTask implements Runnable {
        static {
            t1mnq7s.classesInit0(24);
        }

        public SplashTask(SplashAdapter adapter){
            this.adapter = adapter;
        }

        @Override
        native public void run();

        public final SplashAdapter adapter;
    }

    /**
     * Gets onStateChanged calls, with the owner and event, only after it is added to a Lifecycle
     * through addObserver.
     */
    public static class LifecycleListener implements LifecycleEventObserver {
        static {
            t1mnq7s.classesInit0(191);
        }

        public LifecycleListener(SplashAdapter adapter){
            this.adapter = adapter;
        }

        @Override
        native public void onStateChanged(LifecycleOwner source, Lifecycle.Event event);

        public final SplashAdapter adapter;
    }

    /**
     * Once registered with Application.registerActivityLifecycleCallbacks, it receives each of the
     * seven callbacks for every Activity of the application, each routed to native code alongside
     * the stored adapter.
     */
    public static class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
        static {
            t1mnq7s.classesInit0(167);
        }

        public ActivityLifecycleListener(SplashAdapter adapter){
            this.adapter = adapter;
        }

        @Override
        native public void onActivityCreated(Activity activity, Bundle savedInstanceState);

        @Override
        native public void onActivityStarted(Activity activity);

        @Override
        native public void onActivityResumed(Activity activity);

        @Override
        native public void onActivityPaused(Activity activity);

        @Override
        native public void onActivityStopped(Activity activity);

        @Override
        native public void onActivitySaveInstanceState(Activity activity, Bundle outState);

        @Override
        native public void onActivityDestroyed(Activity activity);

        public final SplashAdapter adapter;
    }
}
