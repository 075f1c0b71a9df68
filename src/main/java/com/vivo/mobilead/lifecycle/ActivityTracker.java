/*
 * Tracks activity lifecycle events for the whole application through one shared instance. It keeps
 * a list of activity simple class names in creation order and a background flag. Registered
 * callbacks add names on create and remove them on destroy. Every resume clears the flag and
 * reports foreground, and a pause of the activity matching the last name sets it and reports
 * background. When the list empties after a destroy, the exit helper is notified, and none of this
 * state changes until register has been called.
 */
package com.vivo.mobilead.lifecycle;

import app.ads.crypto.StringDecoderB;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AppStateManager;
import com.vivo.mobilead.util.AppExitHelper;
import com.vivo.mobilead.util.LifecycleHelper;
import com.vivo.mobilead.util.LogUtil;

import java.util.LinkedList;

/**
 * Desc:Activity生命周期追踪类，用来追踪Activity的生命周期,统计至应用前后台的Activity变化
 */

public class ActivityTracker {
    private static final String TAG = StringDecoderB.decode(new byte[]{}, 61);

    /**
     * Set only by the callbacks below, so it reflects either the last resume or the last pause of
     * the top entry.
     */
    private boolean background = false;//栈顶Activity暂停后为true，Activity恢复时为false
    //保存Activity类名的栈
    private final LinkedList<String> activityNames = new LinkedList<>();
    private Listener listener;//application生命周期回调
    private LifecycleHelper helper;
    private Activity currentActivity;

    /**
     * 获取当前activity的名字
     */
    public String getTopActivityName() {
        // Returns an empty string, not null, when nothing is tracked.
        if (activityNames.isEmpty()) {
            return "";
        }
        return activityNames.getLast();
    }

    /**
     * 功能说明：Application生命周期接口回调
     */
    public interface Listener {
        void onForeground();//应用从后台切入前台回调

        void onBackground();//应用从前台切入后台回调
    }

    private ActivityTracker() {
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            pushActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Every resume counts as foreground, even when the app was already in the foreground,
            // so listeners may see onForeground repeatedly.
            background = false;
            if (listener != null) {
                listener.onForeground();
            }
            AppStateManager.getInstance().onForeground();
            AppStateManager.getInstance().setForeground(!background);
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Pauses of activities other than the last-listed name are ignored; with an empty list
            // any pause counts as top.
            if (isTopActivity(activity)) {
                background = true;
                if (listener != null) {
                    listener.onBackground();
                }

                AppStateManager.getInstance().onBackground();
                AppStateManager.getInstance().setForeground(!background);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (helper != null) {
                helper.onActivityDestroyed();
            }
            removeActivity(activity);
            // Checked after the helper call and the removal, so the exit hook fires only once the
            // last tracked name is gone.
            if (activityNames.size() == 0) {
                LogUtil.d(TAG, StringDecoderB.decode(new byte[]{}, 151));
                AppExitHelper.onAllActivitiesDestroyed();
            }
        }
    };


    public static class SingletonHolder {
        private static final ActivityTracker INSTANCE = new ActivityTracker();

        public static ActivityTracker getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获得所有启动状态的activity从位于栈顶的activity
     */
    public LinkedList<String> getActivityNames() {
        // Returns the live list, not a copy; a caller's changes affect top-activity checks.
        return activityNames;
    }

    /**
     * 获取全局实例
     *
     * @return 全局实例
     */
    public static ActivityTracker getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 移除Activity
     *
     * @param activity
     */
    private void removeActivity(Activity activity) {
        if (activity == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        activityNames.remove(activity.getClass().getSimpleName());
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * 当前activity是否位于栈顶
     *
     * @return true 当前activity是否位于栈顶 false 不是
     */
    public boolean isTopActivity(Activity activity) {
        // An empty list, a null activity or a blank name all count as top, so an untracked pause
        // still reports background.
        if (activityNames.size() == 0 || activity == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return true;
        }
        // Only simple class names are compared, so same-named classes from different packages
        // match.
        return activity.getClass().getSimpleName().equals(activityNames.get(activityNames.size() - 1));
    }

    /**
     * activity生命周期回调注册
     *
     * @param application application
     */
    public void register(Application application) {
        if (application == null) {
            return;
        }
        // Callbacks fire only for activity events after registration; activities created earlier
        // never enter the list.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 应用前后台切换监听
     *
     * @param listener listener
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /***
     * 功能说明：栈顶Activity暂停后返回true，Activity恢复后返回false
     *
     * @return boolean
     */
    public boolean isInBackground() {
        return background;
    }

    /**
     * 添加Activity
     *
     * @param activity
     */
    private void pushActivity(Activity activity) {
        if (activity == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        String activityName = activity.getClass().getSimpleName();
        // E.g. creating A, then B, then A again leaves [A, B], so B stays the top entry.
        if (!activityNames.contains(activityName)) {
            activityNames.add(activityName);
        }
    }

}
