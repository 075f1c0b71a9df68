/*
 * Click listener bound to one DetailCardView through a final field. Its onClick is a native
 * method, and the class can be subclassed.
 */
package com.ads.sdk.template.views;

import android.support.util.t1mnq7s;
import android.view.View;

public class MenuClickListener implements View.OnClickListener {
    public final DetailCardView owner;

    static {
        // Sets up the native methods of this class.
        t1mnq7s.classes2Init0(382);
    }

    public MenuClickListener(DetailCardView owner) {
        this.owner = owner;
    }

    @Override
    public native void onClick(View view);
}
