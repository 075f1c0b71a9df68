/*
 * Keeps one shared account hub per process. init stores the application context, package name and
 * app type, then hooks activity lifecycle events that track a current activity, a visibility flag
 * per activity class and a pending flag. Activities register a VivoAccountCallback under their
 * canonical class name. notifyLoginResult saves a logged-in boolean, updates the cached display
 * name, sends the result to every registered callback and reports logins and cancels. Destroying
 * an activity drops its callback and clears the current activity if it was that one.
 */
package com.vivo.unionsdk.account;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.model.PushMessage;
import com.vivo.unionsdk.AccountCache;
import com.vivo.unionsdk.ActivityNameMatcher;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {
    /**
     * Created on the first registerCallback and null until then, so every reader checks for null
     * first; it holds one callback per activity class, and a second instance of the same class
     * replaces the first one's entry.
     */
    private HashMap<String, VivoAccountCallback> callbacks;
    private String packageName;
    /**
     * True only from the resume of a matching activity until the next lifecycle event of any
     * activity, since every other callback sets it false.
     */
    private boolean loginPending;
    /**
     * Keyed by canonical class name: set TRUE when a matching activity resumes and FALSE when any
     * activity pauses; entries are never removed.
     */
    private HashMap<String, Boolean> activityVisibility = new HashMap<>();
    private Activity currentActivity = null;
    private PushMessage loginInfo;
    private Context context;
    private static LoginManager instance = null;
    private int appType;

    /**
     * These static accessors let the anonymous lifecycle callbacks below reach private state; each
     * setter returns the value it was given.
     */
    public static boolean setLoginPending(LoginManager loginManager, boolean pending) {
        loginManager.loginPending = pending;
        return pending;
    }

    public static Activity setCurrentActivity(LoginManager manager, Activity activity) {
        manager.currentActivity = activity;
        return activity;
    }

    public static HashMap getActivityVisibility(LoginManager loginManager) {
        return loginManager.activityVisibility;
    }

    public static Activity getCurrentActivity(LoginManager manager) {
        return manager.currentActivity;
    }

    public static HashMap getCallbacks(LoginManager loginManager) {
        return loginManager.callbacks;
    }

    /**
     * Synchronized so that two threads making the first call concurrently still share a single
     * instance.
     */
    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * Only the first call takes effect; later calls just log a warning and keep the original
     * context, package name and app type.
     */
    public void init(Context context, VivoConfigInfo vivoConfigInfo) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
            this.packageName = this.context.getPackageName();
            this.appType = vivoConfigInfo.getAppType();
            LOG.i(StringDecoderB.decode(new byte[]{}, 70), StringDecoderB.decode(new byte[]{}, 30) + this.packageName + StringDecryptor.decrypt2(new byte[]{}, 18) + this.appType);
            // The cast relies on the application context being the Application object, which is
            // what lifecycle registration needs.
            registerLifecycle((Application) this.context);
            return;
        }
        LOG.w(StringDecryptor.decrypt2(new byte[]{}, 138), StringDecryptor.decrypt2(new byte[]{}, 144));
    }

    /**
     * A null activity is ignored; the key is the canonical class name, which Java gives as null
     * for anonymous and local classes.
     */
    public void registerCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        if (activity == null) {
            return;
        }
        if (this.callbacks == null) {
            this.callbacks = new HashMap<>();
        }
        this.callbacks.put(activity.getClass().getCanonicalName(), vivoAccountCallback);
    }

    /**
     * resultCode 0 with a non-null message counts as a login, 2 as a logout, and anything else as
     * a cancel; for example, code 0 with a null message writes false, calls
     * onVivoAccountLoginCancel on each callback and reports reportLogin(0, null, null).
     */
    public void notifyLoginResult(int resultCode, PushMessage pushMessage, int logoutReason) {
        boolean loggedIn;
        // The flag is written only after init has set the context; commit writes synchronously
        // before the callbacks run.
        if (this.context != null) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            if (resultCode == 0 && pushMessage != null) {
                loggedIn = true;
            } else {
                loggedIn = false;
            }
            defaultSharedPreferences.edit().putBoolean(StringDecryptor.decrypt2(new byte[]{}, 144), loggedIn).commit();
        }
        if (pushMessage != null) {
            AccountCache.getInstance(this.context).updateName(pushMessage.getDisplayName());
        }
        HashMap<String, VivoAccountCallback> hashMap = this.callbacks;
        if (hashMap == null) {
            return;
        }
        // Null callback values are skipped; reportLogin runs once per non-null callback, so three
        // registered activities produce three reports for one login, while logouts are never
        // reported.
        for (Map.Entry<String, VivoAccountCallback> entry : hashMap.entrySet()) {
            VivoAccountCallback callback = entry.getValue();
            if (callback != null) {
                if (entry.getKey() != null && (entry.getKey() instanceof String)) {
                    String key = entry.getKey();
                    LOG.d(StringDecryptor.decrypt2(new byte[]{}, 64), StringDecoderB.decode(new byte[]{}, 2) + key);
                }
                LOG.d(StringDecryptor.decrypt2(new byte[]{}, 91), StringDecoderB.decode(new byte[]{}, 74) + callback.toString());
                if (resultCode == 0 && pushMessage != null) {
                    callback.onVivoAccountLogin(pushMessage.getNickname(), pushMessage.getOpenId(), pushMessage.getToken());
                    reportLogin(resultCode, pushMessage.getDisplayName(), pushMessage.getNickname());
                } else if (resultCode == 2) {
                    callback.onVivoAccountLogout(logoutReason);
                } else {
                    callback.onVivoAccountLoginCancel();
                    reportLogin(resultCode, null, null);
                }
            }
        }
    }

    /**
     * Picks the result value from resultCode (0, 2 giving null, or any other code) and sends it
     * with two fixed entries, along with the stored context, app type, package name and the given
     * names.
     */
    private void reportLogin(int resultCode, String displayName, String nickname) {
        String result;
        if (resultCode == 0) {
            result = StringDecryptor.decrypt2(new byte[]{}, 31);
        } else if (resultCode == 2) {
            result = null;
        } else {
            result = StringDecryptor.decrypt2(new byte[]{}, 158);
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 180), StringDecryptor.decrypt2(new byte[]{}, 10));
        hashMap.put(StringDecoderB.decode(new byte[]{}, 89), result);
        hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 26), StringDecoderB.decode(new byte[]{}, 175));
        ReportHelper.reportWithParams(hashMap, this.context, this.appType, this.packageName, displayName, nickname);
    }

    /**
     * Sends one event whose single argument depends only on whether the account is null or empty.
     */
    public void reportAction(String account) {
        Context context = this.context;
        String decode = StringDecoderB.decode(new byte[]{}, 163);
        String[] strArr = new String[1];
        strArr[0] = TextUtils.isEmpty(account) ? StringDecryptor.decrypt2(new byte[]{}, 183) : StringDecryptor.decrypt2(new byte[]{}, 140);
        ReportHelper.reportEvent(context, decode, strArr);
    }

    /**
     * Non-network URLs return silently; the fixed code 1001, the URL and i (as a string) go to the
     * client activity.
     */
    public void openUrl(Activity activity, String url, int i) {
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecryptor.decrypt2(new byte[]{}, 47), String.valueOf(1001));
        hashMap.put(StringDecoderB.decode(new byte[]{}, 217), url);
        hashMap.put(StringDecoderB.decode(new byte[]{}, 128), String.valueOf(i));
        // Prefer the tracked foreground activity; the package name still comes from the caller's activity
        Activity activity2 = this.currentActivity;
        Activity target = activity2 == null ? activity : activity2;
        String packageName = activity.getPackageName();
        String destination = StringDecoderB.decode(new byte[]{}, 175);
        JumpUtils.jumpToClientActivity(target, destination, packageName, hashMap);
    }

    public PushMessage getLoginInfo() {
        return this.loginInfo;
    }

    /**
     * True if some matching activity has resumed and not paused since.
     */
    public boolean isAnyActivityVisible() {
        return this.activityVisibility.containsValue(Boolean.TRUE);
    }

    public void setLoginInfo(PushMessage pushMessage) {
        this.loginInfo = pushMessage;
    }

    private void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityCreated(Activity activity, Bundle bundle) {
                LoginManager.setLoginPending(LoginManager.this, false);
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStarted(Activity activity) {
                LoginManager.setLoginPending(LoginManager.this, false);
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStopped(Activity activity) {
                LoginManager.setLoginPending(LoginManager.this, false);
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                LoginManager.setLoginPending(LoginManager.this, false);
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityResumed(Activity activity) {
                // Only activities accepted by ActivityNameMatcher become current and get marked
                // visible; others still mark the pending flag false on their other events.
                if (ActivityNameMatcher.matches(activity.getClass().getCanonicalName())) {
                    LoginManager.setCurrentActivity(LoginManager.this, activity);
                    LoginManager.setLoginPending(LoginManager.this, true);
                    LoginManager.getActivityVisibility(LoginManager.this).put(activity.getClass().getCanonicalName(), Boolean.TRUE);
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityPaused(Activity activity) {
                LoginManager.setLoginPending(LoginManager.this, false);
                // Runs for every activity, matched or not, so a non-matching class still gets a
                // FALSE entry.
                LoginManager.getActivityVisibility(LoginManager.this).put(activity.getClass().getCanonicalName(), Boolean.FALSE);
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityDestroyed(Activity activity) {
                LoginManager.setLoginPending(LoginManager.this, false);
                // Compares by reference, so destroying another instance leaves the tracked current
                // activity in place.
                if (LoginManager.getCurrentActivity(LoginManager.this) == activity) {
                    LoginManager.setCurrentActivity(LoginManager.this, null);
                }
                if (LoginManager.getCallbacks(LoginManager.this) != null) {
                    // Removal is by class name, so destroying one instance also drops a callback
                    // registered by a live instance of the same class.
                    LoginManager.getCallbacks(LoginManager.this).remove(activity.getClass().getCanonicalName());
                }
            }
        });
    }
}
