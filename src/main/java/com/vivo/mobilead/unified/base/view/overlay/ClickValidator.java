package com.vivo.mobilead.unified.base.view.overlay;

import android.view.View;

import com.vivo.ic.webview.CommonWebView;

/**
 * Whether a page's request to download or jump may go ahead: in compliance mode 1 only after the user
 * has tapped the page; in other modes always.
 */
public class ClickValidator {
    public static final int MODE_USER_CLICK = 1;

    public static boolean check(int mode, View view) {
        if (mode != MODE_USER_CLICK) {
            return true;
        }
        return view instanceof CommonWebView && ((CommonWebView) view).isClick();
    }
}
