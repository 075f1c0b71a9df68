/*
 * Implements LifecycleService entirely through native methods, so every override here is only a
 * signature whose body is bound in native code. The Java side holds no state and no logic of its
 * own.
 */
package ad.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.util.t1mnq7s;

import com.razerdp.annotations.modules.ServiceImpl;

import service.LifecycleService;

@ServiceImpl
public class LifecycleServiceImpl implements LifecycleService {
    static {
        // Runs once when the class is loaded, so it finishes before any native method below can be
        // called.
        t1mnq7s.classes2Init0(587);
    }

    @Override
    public native void o0Ooo0(Application application, Context context);
    @Override
    public native void O0O0ooO(Context context);
    @Override
    public native void Ooo0o0(Activity activity);
    @Override
    public native void o0o0ooo0(Application application);
    @Override
    public native void OOooO0O(Activity activity);
    @Override
    public native void ooo0OO(Activity activity);
    @Override
    public native void ooOO0o0();
}
