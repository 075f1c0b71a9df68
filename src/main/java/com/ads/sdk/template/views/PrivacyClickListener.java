/*
 * Click listener bound to one InstallPromptView through a final field. Its onClick is native,
 * while InstallPromptView separately exposes handlePrivacyClick for sending privacy clicks to its
 * config.
 */
package com.ads.sdk.template.views;

import android.support.util.t1mnq7s;
import android.view.View;

public class PrivacyClickListener implements View.OnClickListener {

    public final InstallPromptView owner;

    static {
        t1mnq7s.classes2Init0(615);
    }

    public PrivacyClickListener(InstallPromptView installPromptView) {
        owner = installPromptView;
    }

    @Override
    public native void onClick(View v);
}
