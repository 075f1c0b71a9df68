package com.vivo.ic.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Stand-in for the web view of the "ic" web library bundled with the ad SDK: a WebView with
 * JavaScript and DOM storage on, that may use cookies when the ad allows it.
 */
public class CommonWebView extends WebView {
    protected boolean isCookieAccess;
    private boolean clicked;
    private WebCallBack webCallBack;

    /** Told by the page through the web view's host; set by the code that shows the web view. */
    public interface WebCallBack {
    }

    public CommonWebView(Context context, boolean cookieAccess) {
        super(context);
        this.isCookieAccess = cookieAccess;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /** Whether the user has tapped the page (a download it starts then counts as clicked). */
    public boolean isClick() {
        return clicked;
    }

    public void setWebCallBack(WebCallBack callBack) {
        this.webCallBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clicked = true;
        }
        return super.onTouchEvent(event);
    }
}
