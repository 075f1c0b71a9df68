/*
 * Implements the lifecycle service by forwarding each application and activity callback to the
 * shared LifecycleManager instance, passing the activity, application or base context through. No
 * state is kept here.
 */
package app.lifecycle.service;

import app.sdk.overlay.manager.LifecycleManager;
import app.sdk.core.common.service.lifecycle.LifecycleService;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleService {
    @Override
    public void onAppStart() {
        // Only fetches the shared instance; any effect comes from getInstance itself.
        LifecycleManager.getInstance();
    }

    @Override
    public void onActivityResume(Activity activity) {
        LifecycleManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onApplicationCreate(Application application) {
        LifecycleManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityPause(Activity activity) {
        LifecycleManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void init(Context applicationContext) {
        // The applicationContext argument is not passed on, since LifecycleManager.init takes
        // none.
        LifecycleManager.getInstance().init();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        LifecycleManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        LifecycleManager.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        LifecycleManager.getInstance().activityOnDestroy(activity);
    }
}
