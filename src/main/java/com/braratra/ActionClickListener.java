/*
 * Click listener that holds a WebViewActivity and a URL, both fixed at construction, and handles
 * taps in its native onClick.
 */
package com.braratra;

import android.support.util.t1mnq7s;
import android.view.View;

/**
 * 点击事件处理
 */
public class ActionClickListener implements View.OnClickListener {

    static {
        t1mnq7s.classesInit0(139);
    }

    public final WebViewActivity activity;

    public final String url;

    public ActionClickListener(WebViewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public native void onClick(View v);
}
