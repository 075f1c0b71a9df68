/*
 * Activity that hosts a WebView and wires four nested helpers to it: ChromeClient for progress,
 * titles, alerts and file picking; PageClient for page start and finish, load, HTTP and SSL
 * errors, and URL overriding; JsBridge for calls from page JavaScript; and DownloadHandler for
 * downloads. Its lifecycle, key and result methods are declared native. The public static
 * accessors give other classes direct read and write access to the shared fields. Those fields are
 * webView, progress, filePathCallback and requestCode.
 */
package com.braratra;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.util.t1mnq7s;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 通用内置网页
 */
public class WebViewActivity extends Activity {
    public RelativeLayout containerLayout;
    public WebView webView;
    public TextView titleView;
    /**
     * Pending file-chooser callback, stored through setFilePathCallback.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public View customView = null;
    public int requestCode;
    /**
     * Page-load progress, starting at 0 and changed only through the static accessors in the Java
     * shown.
     */
    public int progress = 0;
    /**
     * Starts as an empty string rather than null.
     */
    public String currentUrl = "";

    static {
        // Runs once when the class is initialized, before any instance is created or any static
        // method here is called.
        t1mnq7s.classesInit0(110);
    }

    public static WebView getWebView(WebViewActivity activity) {
        return activity.webView;
    }

    /**
     * Each setter returns the value it stores, so a caller can use the assignment as an
     * expression.
     */
    public static int setProgressValue(WebViewActivity activity, int progress) {
        activity.progress = progress;
        return progress;
    }

    public static ValueCallback setFilePathCallback(WebViewActivity activity, ValueCallback callback) {
        activity.filePathCallback = callback;
        return callback;
    }

    public static int setRequestCode(WebViewActivity activity, int requestCode) {
        activity.requestCode = requestCode;
        return requestCode;
    }

    public static int getProgressValue(WebViewActivity activity) {
        return activity.progress;
    }

    /**
     * Static route to the instance's native ooOOoO0.
     */
    public static void loadCurrentUrl(WebViewActivity activity) {
        activity.ooOOoO0();
    }

    public static RelativeLayout getContainerLayout(WebViewActivity activity) {
        return activity.containerLayout;
    }

    /**
     * The annotation only silences the lint check on enabling JavaScript and has no effect at run
     * time.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public native void onCreate(Bundle bundle);

    public native void onCloseButtonClick(View view);

    public native void onFreegetButtonClick(View view);

    /**
     * This is an inner class, so each instance is bound to the WebViewActivity that created it.
     */
    public class ChromeClient extends WebChromeClient {
        static {
            t1mnq7s.classesInit0(109);
        }

        public ChromeClient() {
        }

        /**
         * The listener argument is ignored; this constructor behaves exactly like the no-argument
         * one.
         */
        public ChromeClient(ActionClickListener listener) {
            this();
        }

        @Override
        public native void onProgressChanged(WebView view, int i);

        @Override
        public native void onReceivedTitle(WebView view, String title);

        @Override
        public native boolean onJsAlert(WebView view, String url, String message, JsResult result);

        /**
         * The WebView passes a callback here that expects an array of chosen URIs.
         */
        @Override
        public native boolean onShowFileChooser(
                WebView webView,
                ValueCallback<Uri[]> callback,
                FileChooserParams fileChooserParams);
    }

    public class PageClient extends WebViewClient {
        static {
            t1mnq7s.classesInit0(49);
        }

        public PageClient() {
        }

        /**
         * The listener argument is ignored; this constructor behaves exactly like the no-argument
         * one.
         */
        public PageClient(ActionClickListener listener) {
            this();
        }

        /**
         * This overload, with request and error objects, is delivered only on API 23 (M) and
         * later.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public native void onReceivedError(
                WebView view, WebResourceRequest request, WebResourceError error);

        /**
         * This older overload reports errors as an int code and a description string.
         */
        @Override
        public native void onReceivedError(
                WebView view, int errorCode, String description, String failingUrl);

        @Override
        public native void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

        @Override
        public native void onReceivedHttpError(
                WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

        @Override
        public native void onPageStarted(WebView view, String url, Bitmap favicon);

        @Override
        public native void onPageFinished(WebView view, String url);

        /**
         * This is the String form of the callback: returning true keeps the WebView from loading
         * the URL itself, and false lets it load normally.
         */
        @Override
        public native boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    public final class JsBridge {
        static {
            t1mnq7s.classesInit0(2);
        }

        /**
         * 返回
         */
        @JavascriptInterface
        public native void goback();

        //跳转页面
        @JavascriptInterface
        public native void jumpTo(String webUrl);

        //打开网页
        @JavascriptInterface
        public native void openWeb(String webUrl);

        //获得奖励
        @JavascriptInterface
        public native void giveReward(String reward);
    }

    /**
     * Inner download listener that keeps the URL being downloaded and the dialog shown for it.
     */
    public class DownloadHandler implements DownloadListener {
        public String downloadUrl;
        public Dialog downloadDialog;

        static {
            t1mnq7s.classesInit0(121);
        }

        public DownloadHandler() {
        }

        /**
         * The listener argument is ignored; this constructor behaves exactly like the no-argument
         * one.
         */
        public DownloadHandler(ActionClickListener listener) {
            this();
        }

        /**
         * Static route to the handler's native ooooO0O with the given URL.
         */
        public static void startDownload(DownloadHandler handler, String url) {
            handler.ooooO0O(url);
        }

        public final native void o0ooOOo(String url);

        /**
         * The WebView calls this with the resource URL, user agent, content disposition, MIME type
         * and length when a page starts a download.
         */
        @Override
        public native void onDownloadStart(
                String url,
                String userAgent,
                String contentDisposition,
                String mimeType,
                long contentLength);

        public final native void ooooO0O(String url);
    }

    @Override
    public native boolean onKeyDown(int keyCode, KeyEvent event);

    public final native void ooOOoO0();

    @Override
    public native void onBackPressed();

    @Override
    public native void onActivityResult(int requestCode, int resultCode, Intent data);
}
