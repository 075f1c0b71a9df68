/*
 * Implements the AdLifecycleHook callbacks, which take a Context, an Activity or nothing, as
 * native methods with no Java body, and is registered through the ServiceImpl annotation. A static
 * initializer runs once when the class loads, before any of these methods can be called.
 */
package ads.callback;

import android.app.Activity;
import android.content.Context;
import android.support.util.t1mnq7s;

import com.razerdp.annotations.modules.ServiceImpl;

import lifecycle.AdLifecycleHook;

@ServiceImpl
public class AdServiceImpl implements AdLifecycleHook {
    static {
        t1mnq7s.classes2Init0(392);
    }

    @Override
    public native void O0O0ooO(Context context);

    @Override
    public native void OOooO0O(Activity activity);

    @Override
    public native void Ooo0o0(Activity activity);

    @Override
    public native void ooOO0o0();

    @Override
    public native void ooo0OO(Activity activity);

}
