/*
 * Final click listener bound to one PermissionPage, with a native, final onClick.
 * BannerClickListener has the same shape but is not final.
 */
package com.ads.sdk.template.views;

import android.support.util.t1mnq7s;
import android.view.View;

public final class HolderClickListener implements View.OnClickListener {
    public final PermissionPage holder;

    static {
        // Sets up the native methods of this class.
        t1mnq7s.classes2Init0(20);
    }

    public HolderClickListener(PermissionPage holder) {
        this.holder = holder;
    }

    @Override
    public final native void onClick(View v);
}
