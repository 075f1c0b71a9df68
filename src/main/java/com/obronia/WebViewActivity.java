package com.obronia;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.util.t1mnq7s;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.concurrent.atomic.AtomicInteger;

import webconfig.PageConfig;

public class WebViewActivity extends Activity {

    public static final AtomicInteger NEXT_ID;

    public WebView webView = null;
    public RelativeLayout container;
    public ProgressBar progressBar;
    public boolean enabled = true;
    public PageConfig config;

    public String url;

    public long lastBackPressTime = 0;

    static {
        t1mnq7s.classesInit0(119);
        NEXT_ID = new AtomicInteger(1);
    }

    @Override
    native public void onCreate(Bundle savedInstanceState);

    public class DownloadHandler implements DownloadListener {
        public final Context context;
        public String downloadUrl;
        public Dialog downloadDialog;

        static {
            t1mnq7s.classesInit0(38);
        }

        public DownloadHandler(final Context context) {
            this.context = context;
        }

        @Override
        native public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);

        public final native void OOooO0O(String url);

        public final native boolean o0ooOOo();

        public final native void ooooO0O(final String url);
    }

    public class PageWebViewClient extends WebViewClient {
        public int loadProgress = 0;

        static {
            t1mnq7s.classesInit0(68);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        native public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request);

        @SuppressWarnings("deprecation")
        @Override
        native public boolean shouldOverrideUrlLoading(final WebView view, final String s);

        @Override
        native public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl);

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        native public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error);

        @Override
        native public void onPageStarted(final WebView view, final String url, final Bitmap favicon);

        @Override
        native public void onPageFinished(final WebView view, final String url);
    }

    public final native PackageInfo ooo0OO();

    public final native String o0o0ooo0();

    public final native String Ooo0o0();

    public final native boolean O0Oo0O(final WebView view, final String url);

    @JavascriptInterface
    native public String getParams_2();

    @JavascriptInterface
    native public void log(final String log);

    @JavascriptInterface
    native public void logCpm(final String cpm);

    @JavascriptInterface
    native public void showToast(String toast);

    @JavascriptInterface
    native public void openSystemBrowser(final String link);

    @Override
    native public boolean onKeyDown(int keyCode, KeyEvent event);

    public static native boolean ooOOoO0(PackageManager pm, Intent intent);

    public static native int OOooO0O();

    public static native void o0ooOOo(final String eventMessage, final String eventValue);
}
