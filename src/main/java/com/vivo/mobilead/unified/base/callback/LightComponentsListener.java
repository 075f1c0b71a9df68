package com.vivo.mobilead.unified.base.callback;

import com.vivo.ic.webview.CommonWebView;

/** Handed to the light interactive-component web view, which passes it on to its page bridge. */
public interface LightComponentsListener extends CommonWebView.WebCallBack {
}
