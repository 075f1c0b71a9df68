/*
 * Click listener holding one PermissionPage, set at construction and never reassigned. Its onClick
 * is a native method, and the class is not final, so it can be subclassed.
 */
package com.ads.sdk.template.views;

import android.support.util.t1mnq7s;
import android.view.View;

public class BannerClickListener implements View.OnClickListener {
    public final PermissionPage holder;

    static {
        // Sets up the native methods of this class.
        t1mnq7s.classes2Init0(234);
    }

    public BannerClickListener(PermissionPage holder) {
        this.holder = holder;
    }

    @Override
    public native void onClick(View view);
}
