/*
 * Lists the lifecycle steps a service is told of: the application's base-context attach, create
 * and start, an init with the application context, and each activity's create, resume, pause and
 * destroy.
 */
package app.sdk.core.common.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * A service told of the application's and its activities' lifecycle steps.
 */
public interface LifecycleService {
    void onAppStart();

    void onActivityResume(Activity activity);

    void onApplicationCreate(Application application);

    void onActivityPause(Activity activity);

    void init(Context applicationContext);

    void onActivityCreate(Activity activity);

    void onApplicationAttachBaseContext(Application application, Context base);

    void onActivityDestroy(Activity activity);
}
