/*
 * Click listener holding one DualAdLayout in a final field set at construction, with the same
 * shape as FirstAdClickListener. Its onClick is native and reaches the layout through owner.
 */
package com.ads.sdk.template.views;

import android.support.util.t1mnq7s;
import android.view.View;

public class SecondAdClickListener implements View.OnClickListener {

    public final DualAdLayout owner;

    static {
        t1mnq7s.classes2Init0(677);
    }

    public SecondAdClickListener(DualAdLayout dualLayout) {
        owner = dualLayout;
    }

    @Override
    public native void onClick(View v);
}
