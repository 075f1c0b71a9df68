package service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * A service told of the application's and its activities' lifecycle steps.
 */
public interface LifecycleService {
    void o0Ooo0(Application application, Context context);

    void O0O0ooO(Context context);

    void Ooo0o0(Activity activity);

    void o0o0ooo0(Application application);

    void OOooO0O(Activity activity);

    void ooo0OO(Activity activity);

    void ooOO0o0();

    /** Told of one more activity step; services that follow fewer steps leave it as it is. */
    default void OOo0OOo(Activity activity) {
    }
}
