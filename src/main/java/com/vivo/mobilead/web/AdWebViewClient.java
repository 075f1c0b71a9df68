package com.vivo.mobilead.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdModel;
import com.vivo.ic.webview.CommonWebView;

import org.json.JSONObject;

/**
 * The web view client of the ad's pages: web links load in the page's own view, other schemes
 * (deep links, app stores) go to the app that handles them; the loading view hides when the page
 * has loaded; a page with a bad certificate is not shown.
 */
public class AdWebViewClient extends WebViewClient {
    protected final Context context;
    protected final CommonWebView webView;
    private final View loadingView;
    protected final AdModel adModel;

    public AdWebViewClient(Context context, CommonWebView webView, View loadingView, String url, boolean preload, AdModel adModel) {
        this.context = context;
        this.webView = webView;
        this.loadingView = loadingView;
        this.adModel = adModel;
    }

    public AdWebViewClient(Context context, CommonWebView webView, View loadingView, boolean preload, boolean smartH5, AdModel adModel) {
        this(context, webView, loadingView, (String) null, preload, adModel);
    }

    public AdWebViewClient(Context context, CommonWebView webView, View loadingView, JSONObject option, boolean preload) {
        this(context, webView, loadingView, (String) null, preload, null);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // no app handles this link: stay on the page
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (loadingView != null && loadingView != view) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
