package com.brilavan.ad.nat.view;

import android.support.util.t1mnq7s;
import android.view.View;

import com.adsdk.nat.render.view.NativeAdPage;

public final class O0O0ooO_2 implements View.OnClickListener {

    public final NativeAdPage O0O0ooO;

    static {
        t1mnq7s.classes2Init0(696);
    }

    public O0O0ooO_2(final NativeAdPage navPage) {
        this.O0O0ooO = navPage;
    }

    @Override
    public final native void onClick(final View v);
}
