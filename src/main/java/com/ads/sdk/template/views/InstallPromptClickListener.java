/*
 * Final click listener bound to one InstallPromptView through a final field. Its onClick is native
 * and final, and PrivacyClickListener holds the same view type the same way.
 */
package com.ads.sdk.template.views;

import android.support.util.t1mnq7s;
import android.view.View;

public final class InstallPromptClickListener implements View.OnClickListener {

    public final InstallPromptView owner;

    static {
        t1mnq7s.classes2Init0(762);
    }

    public InstallPromptClickListener(InstallPromptView installPromptView) {
        owner = installPromptView;
    }

    @Override
    public final native void onClick(View v);
}
