/*
 * Login, share, invite and mini-program calls, keyed by an int platform, sit behind a singleton
 * that keeps a list of SocialApi agents. Every method except getAgents is native, including the
 * private loadAgents, initAgents and setAppId. The activityOn methods take the host Activity's
 * lifecycle events. Many operations have a nested Runnable task carrying their arguments, and some
 * tasks nest ResultCallback listeners that keep a reference back to the task. Only AgentTask
 * stores the manager; every other task and listener constructor receives it but keeps only its own
 * arguments or nothing.
 */
package com.torletor.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.util.t1mnq7s;

import com.platform.social.api.SocialApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.callback.AdInfo;
import ads.callback.ResultCallback;
import ads.callback.StringCallback;
import ads.callback.TrackListener;

public class SocialManager {
    /**
     * Private, so only this class's own methods, including the native getInstance, can read or set
     * it. The static block sets it to null explicitly.
     */
    private static SocialManager instance;
    /**
     * The constructor gives each instance a fresh empty ArrayList. getAgents hands out this same
     * list, not a copy, so changes made through it are seen by the manager. ArrayList is
     * unsynchronized, unlike the callback list below.
     */
    private List<SocialApi> agents;
    /**
     * CopyOnWriteArrayList copies its array on each write, so iterating it to notify callbacks is
     * not disturbed by registrations made at the same time. The constructor does not create it, so
     * it is null until assigned.
     */
    private CopyOnWriteArrayList<StringCallback> wxConfigCallbacks;
    /**
     * A plain List, unlike the callback list above, and likewise not created by the constructor.
     */
    private List<TrackListener> miniProgramCallbacks;
    private boolean inited;
    private int loginStatus;
    /**
     * Built in the static block as an anonymous ArrayList subclass with an empty body, so it
     * starts empty. The final reference cannot be replaced, but the list itself stays mutable.
     */
    private static final List<String> supportedKeys;
    /**
     * Declared volatile, so a value written on one thread is seen by reads on another without
     * locking. It has no initializer and starts null.
     */
    private volatile String wxAppId;

    static {
        // Runs first in the static block, before supportedKeys and instance are set. Each nested
        // class makes its own classes2Init0 call when it is first loaded.
        t1mnq7s.classes2Init0(662);
        supportedKeys = new ArrayList<String>() {
        };
        instance = null;
    }

    /**
     * The constructor is public, so instances besides the one getInstance returns can be created.
     * Each has its own agent list, inited set to false and loginStatus set to 0.
     */
    public SocialManager() {
        this.agents = new ArrayList<>();
        this.inited = false;
        this.loginStatus = 0;
    }

    // Gives the helper classes access to the agent list
    public static List getAgents(SocialManager manager) {
        // Returns the field itself as a raw List. A null manager throws NullPointerException here.
        return manager.agents;
    }

    public static native SocialManager getInstance();

    private native void loadAgents();

    private native void initAgents(Context context);

    public native boolean isInited(int platform);

    public native void init();

    public native void setWxAppid(String appId);

    private native void setAppId(String appId);

    public native void registerWxConfigCallback(StringCallback callback);

    public native void registerMiniProgramCallbacks(TrackListener callback);

    public native SocialApi getDefaultAgent();

    public native SocialApi getAgent(int platform);

    public native boolean isLogined(int platform);

    public native HashMap<String, String> getUserInfo(int platform);

    public native HashMap<String, String> getLoginResult(int platform);

    public native void setUserInfo(int platform, HashMap<String, String> userInfo);

    public native void activityOnCreate(Activity activity);

    public native void activityOnConfigurationChanged(Activity activity, Configuration newConfig);

    public native void activityOnActivityResult(Activity activity, int requestCode, int resultCode,
            Intent data);

    public native Boolean inviteEnable(HashMap<String, String> enableData);

    public native void invite(HashMap<String, String> inviteData);

    public native boolean isSupportSocialAgent(int platform);

    public native void activityOnPause(Activity activity);

    public native void activityOnNewIntent(Activity activity, Intent intent);

    public native void activityOnStop(Activity activity);

    public native void activityOnSaveInstanceState(Activity activity, Bundle bundle);

    /**
     * Spelled with a lower-case o, unlike the other activityOn methods, so callers must use this
     * exact name.
     */
    public native void activityonStart(Activity activity);

    public native void activityOnResume(Activity activity);

    public native void activityOnRestart(Activity activity);

    public native void activityOnDestroy(Activity activity);

    /**
     * Only this login overload takes a ResultCallback; the other two take just the platform, or
     * the platform and an extra int.
     */
    public native void login(int platform, ResultCallback callback);

    public native void login(int platform);

    public native void login(int platform, int extra);

    public native void logout(int platform);

    public native void updateUserInfo(int platform, ResultCallback callback);

    public native void updateUserInfo(int platform, int extra);

    /**
     * share and shareWithDialog each come in a form with a ResultCallback and a form without.
     */
    public native void share(HashMap<String, String> shareData, ResultCallback callback);

    public native void share(HashMap<String, String> shareData);

    public native void shareWithDialog(HashMap<String, String> shareData, ResultCallback callback);

    public native void shareWithDialog(HashMap<String, String> shareData);

    public native void dispatchLaunchAppResult(String openId, int errCode, String type, String extData);

    public native void dispatchLaunchMiniProgramResult(int errCode, String type, String extData);

    public native void openWxCustomer(String url, String token, ResultCallback callback);

    public native void launchPage(int type, String path, String type2);

    public native void launchMiniProgram(int type, String userName, String path);

    public native void openApplication(int type);

    public native void askPeopleForSomething(int requestCode, String[] permissions, String title, String sigleStr, int type);

    /**
     * The only task that stores the manager. It also pairs a name string with one SocialApi agent.
     */
    public static class AgentTask implements Runnable {
        static {
            t1mnq7s.classes2Init0(609);
        }

        public final SocialManager manager;
        public final String name;
        public final SocialApi agent;

        public AgentTask(SocialManager manager, String name, SocialApi agent) {
            this.manager = manager;
            this.name = name;
            this.agent = agent;
        }

        @Override
        native public void run();
    }

    public static class CallbackTask implements Runnable {
        static {
            t1mnq7s.classes2Init0(653);
        }

        /**
         * Keeps only the int code and the callback; the manager argument is not stored.
         */
        public CallbackTask(SocialManager manager, int code, ResultCallback callback) {
            this.code = code;
            this.callback = callback;
        }

        @Override
        native public void run();

        public final int code;
        public final ResultCallback callback;
    }

    public static class IdTask implements Runnable {
        static {
            t1mnq7s.classes2Init0(35);
        }

        /**
         * Keeps only the id; the manager argument is not stored.
         */
        public IdTask(SocialManager manager, int id) {
            this.id = id;
        }

        @Override
        native public void run();

        public final int id;
    }

    public static class IntPairTask implements Runnable {
        static {
            t1mnq7s.classes2Init0(796);
        }

        /**
         * Keeps the two ints. Its two nested listeners hold a reference to this task, which gives
         * their onResult access to first and second.
         */
        public IntPairTask(SocialManager manager, int first, int second) {
            this.first = first;
            this.second = second;
        }

        @Override
        native public void run();

        public final int first;
        public final int second;

        public static class LoginResultListener implements ResultCallback {
            static {
                t1mnq7s.classes2Init0(584);
            }

            public LoginResultListener(IntPairTask outer) {
                this.outer = outer;
            }

            @Override
            native public void onResult(AdInfo adInfo);

            public final IntPairTask outer;
        }

        public static class ShareResultListener implements ResultCallback {
            static {
                t1mnq7s.classes2Init0(350);
            }

            public ShareResultListener(IntPairTask outer) {
                this.outer = outer;
            }

            @Override
            native public void onResult(AdInfo adInfo);

            public final IntPairTask outer;
        }
    }

    public static class InitResultListener implements ResultCallback {
        static {
            t1mnq7s.classes2Init0(506);
        }

        /**
         * Holds no fields: the manager passed in is dropped, so onResult has only its AdInfo
         * argument to work with.
         */
        public InitResultListener(SocialManager manager) {
        }

        @Override
        native public void onResult(AdInfo adInfo);
    }

    public static class InviteTask implements Runnable {
        static {
            t1mnq7s.classes2Init0(50);
        }

        /**
         * Keeps the caller's HashMap itself, not a copy, so changes the caller makes before run
         * executes are seen by the task. The other map-carrying tasks below store their maps the
         * same way.
         */
        public InviteTask(SocialManager manager, HashMap params) {
            this.params = params;
        }

        @Override
        native public void run();

        public final HashMap params;

        public static class InviteResultListener implements ResultCallback {
            static {
                t1mnq7s.classes2Init0(695);
            }

            /**
             * Keeps nothing from the InviteTask passed in; MapResultListener and
             * SetUserInfoResultListener do the same.
             */
            public InviteResultListener(InviteTask outer) {
            }

            @Override
            native public void onResult(AdInfo adInfo);
        }
    }

    public static class LoginTask implements Runnable {
        static {
            t1mnq7s.classes2Init0(334);
        }

        public LoginTask(SocialManager manager, int type, ResultCallback callback) {
            this.type = type;
            this.callback = callback;
        }

        @Override
        native public void run();

        public final int type;
        public final ResultCallback callback;
    }

    public static class MapCallbackTask implements Runnable {
        static {
            t1mnq7s.classes2Init0(514);
        }

        /**
         * Keeps the map and the callback but not the manager.
         */
        public MapCallbackTask(SocialManager manager, HashMap map, ResultCallback callback) {
            this.map = map;
            this.callback = callback;
        }

        @Override
        native public void run();

        public final HashMap map;
        public final ResultCallback callback;
    }

    public static class MapTask implements Runnable {
        static {
            t1mnq7s.classes2Init0(585);
        }

        public MapTask(SocialManager manager, HashMap map) {
            this.map = map;
        }

        @Override
        native public void run();

        public final HashMap map;

        public static class MapResultListener implements ResultCallback {
            static {
                t1mnq7s.classes2Init0(8);
            }

            public MapResultListener(MapTask outer) {
            }

            @Override
            native public void onResult(AdInfo adInfo);
        }
    }

    public static class OpenWxCustomerTask implements Runnable {
        static {
            t1mnq7s.classes2Init0(322);
        }

        /**
         * Keeps the three arguments other than the manager as final fields for run to use.
         */
        public OpenWxCustomerTask(SocialManager manager, String corpId, String url, ResultCallback callback) {
            this.corpId = corpId;
            this.url = url;
            this.callback = callback;
        }

        @Override
        native public void run();

        public final String corpId;
        public final String url;
        public final ResultCallback callback;
    }

    public static class SetUserInfoTask implements Runnable {
        static {
            t1mnq7s.classes2Init0(323);
        }

        public SetUserInfoTask(SocialManager manager, HashMap map) {
            this.userInfo = map;
        }

        @Override
        native public void run();

        public final HashMap userInfo;

        public static class SetUserInfoResultListener implements ResultCallback {
            static {
                t1mnq7s.classes2Init0(543);
            }

            public SetUserInfoResultListener(SetUserInfoTask outer) {
            }

            @Override
            native public void onResult(AdInfo adInfo);
        }
    }

    public static class ShareDialogTask implements Runnable {
        static {
            t1mnq7s.classes2Init0(496);
        }

        public ShareDialogTask(SocialManager manager, HashMap params, ResultCallback callback) {
            this.params = params;
            this.callback = callback;
        }

        @Override
        native public void run();

        public final HashMap params;
        public final ResultCallback callback;
    }

    public static class ShareTask implements Runnable {
        static {
            t1mnq7s.classes2Init0(127);
        }

        /**
         * Keeps only the int type; UpdateTask below stores its arguments the same way.
         */
        public ShareTask(SocialManager manager, int type) {
            this.type = type;
        }

        @Override
        native public void run();

        public final int type;
    }

    public static class UpdateTask implements Runnable {
        static {
            t1mnq7s.classes2Init0(431);
        }

        public UpdateTask(SocialManager manager, int type) {
            this.type = type;
        }

        @Override
        native public void run();

        public final int type;

        public static class UpdateResultListener implements ResultCallback {
            static {
                t1mnq7s.classes2Init0(448);
            }

            /**
             * Unlike the invite, map and set-user-info listeners, this one keeps its outer task,
             * so onResult can read the task's type.
             */
            public UpdateResultListener(UpdateTask outer) {
                this.outer = outer;
            }

            @Override
            native public void onResult(AdInfo adInfo);

            public final UpdateTask outer;
        }
    }

    public static class UserInfoTask implements Runnable {
        static {
            t1mnq7s.classes2Init0(529);
        }

        /**
         * Keeps type and index but not the manager. Its nested listener holds a reference back to
         * this task, giving onResult access to both ints.
         */
        public UserInfoTask(SocialManager manager, int type, int index) {
            this.type = type;
            this.index = index;
        }

        @Override
        native public void run();

        public final int type;
        public final int index;

        public static class UserInfoResultListener implements ResultCallback {
            static {
                t1mnq7s.classes2Init0(759);
            }

            public UserInfoResultListener(UserInfoTask outer) {
                this.outer = outer;
            }

            @Override
            native public void onResult(AdInfo adInfo);

            public final UserInfoTask outer;
        }
    }
}
