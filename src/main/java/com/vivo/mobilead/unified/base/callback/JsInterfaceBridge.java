package com.vivo.mobilead.unified.base.callback;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;

/** The object the light interactive-component page reaches from JavaScript: its web view and listener. */
public class JsInterfaceBridge {
    private final Context context;
    private final CommonWebView webView;
    private final LightComponentsListener listener;

    public JsInterfaceBridge(Context context, CommonWebView webView, LightComponentsListener listener) {
        this.context = context;
        this.webView = webView;
        this.listener = listener;
    }
}
