/*
 * Click listener tied to one InstallPromptView, which it keeps in a final field. Its onClick is a
 * native method, so the response to a click is implemented outside Java.
 */
package com.ads.sdk.template.views;

import android.support.util.t1mnq7s;
import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final InstallPromptView owner;

    static {
        // Sets up the native methods of this class.
        t1mnq7s.classes2Init0(91);
    }

    public ActionClickListener(InstallPromptView owner) {
        this.owner = owner;
    }

    @Override
    public final native void onClick(View v);
}
