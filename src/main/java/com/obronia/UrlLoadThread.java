package com.obronia;

import android.support.util.t1mnq7s;

public class UrlLoadThread extends Thread {

    public final WebViewActivity activity;
    public final String url;

    static {
        t1mnq7s.classesInit0(138);
    }

    public UrlLoadThread(final WebViewActivity activity, final String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    native public void run();
}
