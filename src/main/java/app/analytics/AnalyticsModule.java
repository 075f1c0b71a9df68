/*
 * A LifecycleService marked with @ServiceImpl, taking Application, Context and Activity objects
 * from whoever drives that service. All eight overrides are native, so this class holds no Java
 * state or logic of its own beyond the static initializer.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.util.t1mnq7s;

import com.razerdp.annotations.modules.ServiceImpl;

import service.LifecycleService;

@ServiceImpl
public class AnalyticsModule implements LifecycleService {

    static {
        t1mnq7s.classes2Init0(704);
    }


    @Override
    public native void OOo0OOo(Activity activity);

    @Override
    public native void o0Ooo0(Application app, Context context);

    @Override
    public native void OOooO0O(Activity activity);

    @Override
    public native void Ooo0o0(Activity activity);

    @Override
    public native void O0O0ooO(Context context);

    @Override
    public native void ooo0OO(Activity activity);

    @Override
    public native void ooOO0o0();

    @Override
    public native void o0o0ooo0(Application app);


}
