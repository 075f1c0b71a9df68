package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.Map;

/**
 * A screen of the SDK hosted by {@link PageActivity}: a full page (type 0) or a dialog over an empty host (type 1).
 * {@code params} are the page's inputs; {@code callerPackage} is the package of the game that opened it.
 */
public abstract class BasePage {
    protected final Activity activity;
    protected final Map<String, String> params;
    protected final String callerPackage;

    public BasePage(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
        String caller = params == null ? null : params.get(PageActivity.PARAM_CALLER);
        this.callerPackage = caller != null ? caller : activity.getPackageName();
    }

    /** 0: a full page; 1: a dialog page, shown with {@link #onShow()}. */
    public int getDialogType() {
        return 0;
    }

    public void onCreate() {
    }

    public void onShow() {
    }

    public void onDismiss() {
    }

    /** The host came back with new inputs. */
    public void onReset() {
    }

    public void onDestroy() {
    }

    /** True when the page took the back key itself. */
    public boolean onBackPressed() {
        return false;
    }

    /** Back key on a dialog page; by default the page closes. */
    public boolean handleBackPressed() {
        dismiss();
        return true;
    }

    public void lockPortrait() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void finish() {
        activity.finish();
    }

    /** Closes a dialog page and its host. */
    public void dismiss() {
        onDismiss();
        activity.finish();
    }
}
