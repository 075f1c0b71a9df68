package lifecycle;

import android.app.Activity;
import android.content.Context;

/**
 * The ad service's hook into the app's lifecycle: set up with the application context, then told
 * of the activities' lifecycle steps and of the app's end.
 */
public interface AdLifecycleHook {

    void O0O0ooO(Context context);

    void OOooO0O(Activity activity);

    void Ooo0o0(Activity activity);

    void ooOO0o0();

    void ooo0OO(Activity activity);
}
