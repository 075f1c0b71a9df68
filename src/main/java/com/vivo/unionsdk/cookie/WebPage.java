/*
 * Shows a web page inside the host Activity and lets that page call back into the SDK for login,
 * payment, cookies and process control. onCreate builds a WebView with an error tip and a thin
 * progress bar, configures its clients, reads a mode and a URL from the page params, and loads the
 * URL only when isAllowedUrl accepts it, which is also when the JsBridge is attached. Navigation
 * keeps the volatile lastUrl current, and every bridge method except close checks lastUrl against
 * the same host rule before acting. mode decides what onDestroy reports when the page closes: an
 * unfinished login or a pending payment result.
 */
package com.vivo.unionsdk.cookie;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.SdkPluginManager;
import com.vivo.sdkplugin.model.MessageCache;
import com.vivo.sdkplugin.model.PushMessage;
import com.vivo.unionsdk.account.CookieSync;
import com.vivo.unionsdk.account.LoginManager;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Displays web pages in WebView
 */
public class WebPage extends BasePage {
    /**
     * Created in buildLayout and set to null in onDestroy, which is why loadPage, the touch
     * listener and the bridge null-check it.
     */
    private WebView webView;
    private ProgressBar progressBar;
    private TextView tipView;
    /**
     * Stays -1 until parseMode reads a number; handleCloseAction acts only on 0 and 1, so any
     * other value closes the page without reporting anything.
     */
    private int mode = -1;
    /**
     * The URL loadPage actually loads, with the extra parameter appended; the logout bridge call
     * reuses it to restore device cookies.
     */
    private String pageUrl;
    /**
     * Written on the UI thread by loadPage and shouldOverrideUrlLoading, but read by JsBridge
     * methods, which WebView runs on its own background thread; volatile makes the latest
     * navigation visible to those checks.
     */
    private volatile String lastUrl;
    /**
     * Set by the bridge's clearHistory when status is non-zero and consumed by the next
     * doUpdateVisitedHistory, so the clear happens once the new entry exists.
     */
    private boolean clearHistoryPending;
    /**
     * Only assigned in onCreate from the page params; when true, backing out of the first page
     * ends the whole process.
     */
    private boolean killProcessOnBack = false;

    /**
     * Whether the user logged in from this page
     */
    private boolean loginFinished;

    /**
     * All view and WebView setup waits for onCreate; the constructor only hands the activity and
     * params to BasePage.
     */
    public WebPage(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    /**
     * Gate for loading a page and for every bridge call; it returns true only for an http or https
     * URL without user info whose host ends with an entry in allowedHosts.
     */
    private boolean isAllowedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // URLUtil.isNetworkUrl accepts only http and https, so schemes such as file or javascript
        // are rejected here.
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }

        String[] allowedHosts = {};

        Uri uri = Uri.parse(url);

        if (uri.getUserInfo() != null) {
            return false;
        }

        String host = uri.getHost();

        LOG.d(StringDecoderB.decode(new byte[]{}, 221), StringDecoderB.decode(new byte[]{}, 223) + host);

        // A host containing this decoded substring is refused even if it would otherwise match an
        // allowed suffix.
        if (host.contains(StringDecryptor.decrypt2(new byte[]{}, 133))) {
            return false;
        }

        // Suffix matching lets sub-domains pass: a host m.example.com matches an entry
        // example.com. With no match the method falls through to false.
        for (int i = 0; i < allowedHosts.length; i++) {
            if (host.endsWith(allowedHosts[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Runs from onDestroy, so it fires however the page closes: back key, bridge close, or finish
     * after login.
     */
    private void handleCloseAction() {
        if (mode == 0) {
            // loginFinished is set by onVivoAccountLogin before it finishes the page, so a
            // successful login does not also report result 1 here.
            if (!loginFinished) {
                LoginManager.getInstance().notifyLoginResult(1, null, -1);
                return;
            }
        } else if (mode == 1) {
            // Only a payment still marked in progress gets a result dispatched; with no active
            // payment, closing in mode 1 does nothing.
            if (PayManager.getInstance().isPaying()) {
                PayManager.getInstance().dispatchPayResult(activity);
                return;
            }
        }
    }

    /**
     * Builds the view tree and calls setContentView; it must run after requestWindowFeature in
     * onCreate and before configureWebView, which needs webView.
     */
    private void buildLayout() {
        // Resizes the window when the keyboard opens so input fields in the page stay visible
        // above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        RelativeLayout container = new RelativeLayout(activity);
        webView = new WebView(activity);
        container.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tipView = new TextView(activity);
        RelativeLayout.LayoutParams tipViewLayoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The tip fills the container and is added after the WebView, so when visible it is drawn
        // over the whole page.
        tipViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(tipView, tipViewLayoutParams);
        tipView.setText(StringDecoderB.decode(new byte[]{}, 100));
        tipView.setBackgroundColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        tipView.setVisibility(View.GONE);
        // Tapping the error tip hides it and reloads the page
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the tip is showing, every touch is consumed so nothing reaches the page
                // underneath; only ACTION_UP hides it and reloads.
                if (getTipView(WebPage.this).getVisibility() == View.VISIBLE) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        getTipView(WebPage.this).setVisibility(View.GONE);
                        if (null != getWebView(WebPage.this)) {
                            getWebView(WebPage.this).reload();
                        }
                    }
                    return true;
                }
                return false;
            }

        });

        // Added last so it is drawn on top; at 2 dp tall and with no position rule it sits along
        // the top edge of the RelativeLayout.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        container.addView(progressBar,
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 2)));

        activity.setContentView(container);
    }

    /**
     * Mainly set listeners
     */
    private void configureWebView() {
        // Configure proper ClientListener, ChromeClient, WebSettings for webView
        WebSettings settings = webView.getSettings();
        // Needed for the page's own scripts and for calls into the JsBridge added in loadPage.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); // To allow caching
        settings.setLoadsImagesAutomatically(true); // To allow automatic image loading
        settings.setDefaultTextEncodingName(StringDecoderB.decode(new byte[]{}, 133));
        settings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setAppCacheEnabled(true);
        // Set after LOAD_DEFAULT above, so this is the cache mode the WebView ends up using.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Three interface names are removed before any page loads, so only the interface loadPage
        // adds is reachable from script.
        webView.removeJavascriptInterface(StringDecoderB.decode(new byte[]{}, 94));
        webView.removeJavascriptInterface(StringDecoderB.decode(new byte[]{}, 59));
        webView.removeJavascriptInterface(StringDecoderB.decode(new byte[]{}, 207));

        webView.setWebViewClient(new WebViewClient() {


            // Clearing here, after the new entry is recorded, removes every entry before it;
            // clearing earlier would leave the page being navigated to in the back stack.
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (isClearHistoryPending(WebPage.this)) {
                    if (null != getWebView(WebPage.this)) {
                        setClearHistoryPending(WebPage.this, false);
                        getWebView(WebPage.this).clearHistory();
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LOG.d(StringDecryptor.decrypt2(new byte[]{}, 194), StringDecryptor.decrypt2(new byte[]{}, 166) + url);

                // Hiding the bar on finish covers pages that stop short of 100 in
                // onProgressChanged.
                getProgressBar(WebPage.this).setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                getProgressBar(WebPage.this).setVisibility(View.VISIBLE);
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {

                // This overload is the one WebView calls on Android 6.0 and later.
                super.onReceivedError(view, request, error);
                // only the page itself failing shows the error tip; a picture or script that fails does not
                if (!request.isForMainFrame()) {
                    return;
                }

                // Replaces the failed page with a fixed URL before the tip covers it; a later tap
                // on the tip calls reload.
                view.loadUrl(StringDecryptor.decrypt2(new byte[]{}, 118));

                getTipView(WebPage.this).setVisibility(View.VISIBLE);
            }

            // Returning true means this code handled the URL and WebView must not load it;
            // returning false lets WebView load it itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (null == url) {
                    return false;
                }

                LOG.d(StringDecoderB.decode(new byte[]{}, 39), StringDecryptor.decrypt2(new byte[]{}, 86) + url);

                if (URLUtil.isNetworkUrl(url)) {
                    // For whitelisted targets the page is loaded here so an extra header can be
                    // sent; lastUrl is set first so bridge checks see the new page.
                    if (UrlWhitelist.isTargetUrl(url)) {
                        lastUrl = url;
                        String oldUrl = view.getUrl();
                        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 197), StringDecryptor.decrypt2(new byte[]{}, 71) + oldUrl);
                        // With no current page there is nothing to pass on, so the URL is loaded
                        // without extra headers.
                        if (TextUtils.isEmpty(oldUrl)) {
                            view.loadUrl(url);
                        } else {
                            Map<String, String> params = new HashMap<String, String>();
                            try {
                                // The header value is the current page address as
                                // UrlHelpers.getPureUrl returns it; if that throws, the load still
                                // goes ahead without the header.
                                String pureUrl = UrlHelpers.getPureUrl(view.getUrl());
                                params.put(StringDecoderB.decode(new byte[]{}, 147), pureUrl);
                                view.loadUrl(url, params);
                            } catch (Exception e) {
                                LOG.d(StringDecryptor.decrypt2(new byte[]{}, 144), StringDecryptor.decrypt2(new byte[]{}, 216), e);
                                view.loadUrl(url);
                            }
                        }
                        // True stops WebView from starting a second load of the same URL.
                        return true;
                    } else {
                        // Non-whitelisted network URLs still update lastUrl, so later bridge calls
                        // are checked against the page actually being shown.
                        lastUrl = url;
                        LOG.e(StringDecoderB.decode(new byte[]{}, 65),
                                StringDecoderB.decode(new byte[]{}, 178)
                        );
                        return false;
                    }
                } else {
                    // A non-network URL is handed to the system as an Intent with this action and
                    // the URL as data rather than loaded in the WebView.
                    String action = StringDecoderB.decode(new byte[]{}, 229);
                    try {
                        Uri data = Uri.parse(url);
                        Intent intent = new Intent(action, data);

                        getStartActivity(WebPage.this).startActivity(intent);
                    } catch (Exception e) {
                        String exceptionMsg = e.getMessage();

                        LOG.d(StringDecryptor.decrypt2(new byte[]{}, 211), exceptionMsg);
                    }
                    // True even after a failure, so WebView never tries to load a scheme it cannot
                    // handle.
                    return true;
                }
            }

        });

        // Make progressBar display current loading progress
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebView reports progress from 0 to 100, matching ProgressBar's default maximum
                // of 100.
                getProgressBar(WebPage.this).setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url,
                                        String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {

                // Opens download subpage by default browser.
                Helpers.openByBrowser(getBrowserActivity(WebPage.this), url);

                // When the download link was itself the page just navigated to, going back leaves
                // the WebView on the page that offered it instead of an empty download page.
                if (TextUtils.equals(url, getWebView(WebPage.this).getUrl())) {
                    // Goes back the original page
                    getWebView(WebPage.this).goBack();
                }
            }

        });
    }

    /**
     * Loads only URLs that pass isAllowedUrl; an empty URL, a rejected URL or a null webView
     * (before onCreate or after onDestroy) loads nothing.
     */
    public void loadPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!isAllowedUrl(url)) {
            if (null != webView) {
                // A rejected URL removes an interface name from the WebView and stops; the
                // JsBridge is not added.
                webView.removeJavascriptInterface(StringDecoderB.decode(new byte[]{}, 192));
            }
            return;
        }

        if (null != webView) {
            // The bridge is attached only after the URL has passed isAllowedUrl, and its methods
            // check lastUrl again at call time since the page can navigate away.
            webView.addJavascriptInterface(new JsBridge(), StringDecryptor.decrypt2(new byte[]{}, 50));

            Map<String, String> extraParams = new HashMap<String, String>();
            extraParams.put(StringDecoderB.decode(new byte[]{}, 246), StringDecryptor.decrypt2(new byte[]{}, 238));

            // One fixed key and value are appended to the URL; pageUrl stores the result so logout
            // can reuse exactly this URL.
            this.pageUrl = UrlHelpers.appendParams(url, extraParams);

            // Cookies are written before loadUrl so the first request to pageUrl already carries
            // them.
            CookieHelper.putDeviceCookies(activity, pageUrl);

            // Seeds lastUrl so bridge calls from the first page pass their check before any
            // navigation callback has run.
            this.lastUrl = this.pageUrl;

            // Load target url
            webView.loadUrl(pageUrl);
        }

    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Must come before setContentView in buildLayout; Android throws if a window feature is
        // requested after content is added.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Add webView, tip view and progressBar to root view
        buildLayout();

        // Requires webView from buildLayout, so the order of these two calls matters.
        configureWebView();

        // Parse load mode
        parseMode(params.get(StringDecoderB.decode(new byte[]{}, 113)));
        // Parse loading url
        String loadingUrl = params.get(StringDecoderB.decode(new byte[]{}, 146));
        // loadPage uses the mode parsed just above indirectly: handleCloseAction reads it at
        // destroy time.
        loadPage(loadingUrl);

        // The flag is assigned only when the param under this key is non-empty;
        // Boolean.parseBoolean gives true only for the text true, ignoring case, and false for
        // anything else including null.
        if (!TextUtils.isEmpty(params.get(StringDecoderB.decode(new byte[]{}, 219)))) {
            this.killProcessOnBack = Boolean.parseBoolean(params.get(StringDecoderB.decode(new byte[]{}, 1)));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first walks the WebView history; only when there is none does the page close,
        // optionally ending the process first.
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
        } else {
            if (killProcessOnBack) {
                Helpers.killCurrentProcess();
            }
            return super.onBackPressed();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // Reports the close outcome before the WebView is torn down.
        handleCloseAction();

        if (null != webView) {
            // The WebView is cleared, detached from its parent and only then destroyed; setting it
            // to null makes later null checks skip it.
            webView.clearHistory();
            webView.removeAllViews();

            ((ViewGroup) webView.getParent()).removeView(webView);

            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    public void lockPortrait() {
        // The orientation is only changed when it differs; any exception from the orientation call
        // is logged instead of propagated.
        try {
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            LOG.e(StringDecoderB.decode(new byte[]{}, 149), StringDecryptor.decrypt2(new byte[]{}, 178) + e.getMessage());
        }
    }

    /**
     * An empty string leaves mode at -1; a number such as 1 sets mode to 1; text such as abc
     * throws NumberFormatException, which is logged and also leaves mode unchanged.
     */
    private void parseMode(String modeStr) {
        try {
            if (!TextUtils.isEmpty(modeStr)) {
                this.mode = Integer.valueOf(modeStr);
            }
        } catch (NumberFormatException e) {
            LOG.i(StringDecoderB.decode(new byte[]{}, 207), e.toString());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check matters because Android can deliver an empty grantResults array when
        // the request is interrupted.
        if (requestCode == 9527 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    /**
     * Methods here run on a WebView background thread, not the UI thread; each catches Throwable
     * and reports it so no exception returns into the calling script.
     */
    public class JsBridge {

        @JavascriptInterface
        public void addAccountSecretParam(final String url) {
            try {
                // Filter not allowed url
                if (!isAllowedUrl(lastUrl)) {
                    return;
                }
                // The cookies go to the url argument, while the check above applies to lastUrl,
                // the page that made the call.
                CookieHelper.injectAuthCookies(getContextActivity(WebPage.this), url);
            } catch (Throwable e) {
                StabilityMonitor.getInstance().report(e, true);
            }
        }

        /**
         * Clears all cookies
         */

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                LOG.e(StringDecoderB.decode(new byte[]{}, 202), StringDecryptor.decrypt2(new byte[]{}, 6));
                // Filter not allowed url
                if (!isAllowedUrl(lastUrl)) {
                    return;
                }
                CookieHelper.clearAllCookies();
            } catch (Throwable e) {
                StabilityMonitor.getInstance().report(e, true);
            }
        }

        /**
         * 清除webview的历史记录
         *
         * @param status 0表示立即清除，其他值表示在下次更新访问历史时清除
         */

        @JavascriptInterface
        public void clearHistory(int status) {
            try {
                // Filter not allowed url
                if (!isAllowedUrl(lastUrl)) {
                    return;
                }
                // WebView methods must run on the UI thread, so the immediate clear is posted to
                // the WebView rather than run on the bridge thread.
                if (0 == status) {
                    if (null != getWebView(WebPage.this)) {
                        getWebView(WebPage.this).post(new Runnable() {

                            @Override
                            public void run() {
                                getWebView(WebPage.this).clearHistory();
                            }

                        });
                    }
                } else {
                    // Any non-zero status defers the clear to doUpdateVisitedHistory.
                    setClearHistoryPending(WebPage.this, true);
                }
            } catch (Throwable e) {
                StabilityMonitor.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            try {
                // Filter not allowed url
                if (!isAllowedUrl(lastUrl)) {
                    // An empty string is returned both when the check fails and when the lookup
                    // throws.
                    return "";
                }
                return SdkController.getInstance().getFingerCode();
            } catch (Throwable e) {
                StabilityMonitor.getInstance().report(e, true);
            }
            return "";
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                // Filter not allowed url
                if (!isAllowedUrl(lastUrl)) {
                    return;
                }
                // Ends the host process once the calling page has passed the host check.
                Helpers.killCurrentProcess();
            } catch (Throwable e) {
                StabilityMonitor.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void onPayResult(final int resultCode, final String cpOrderNo, final String transNo) {
            try {
                // Filter not allowed url
                if (!isAllowedUrl(lastUrl)) {
                    return;
                }
                // The result is only recorded; it is delivered when handleCloseAction dispatches
                // it as the page closes in mode 1.
                PayManager.getInstance().recordResult(resultCode, cpOrderNo, transNo);
            } catch (Throwable e) {
                StabilityMonitor.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogin(final String sessionInfo) {
            try {
                // Filter not allowed url
                if (!isAllowedUrl(lastUrl)) {
                    return;
                }

                // Set before anything else, because the finish posted below triggers onDestroy,
                // whose handleCloseAction must see the login as done.
                WebPage.this.setLoginFinished(WebPage.this, true);

                // Both the cookie string and the PushMessage are read from the same sessionInfo
                // text, so each later step works on one parsed result.
                final String cookies = CookieHelper.getCookie2(sessionInfo);
                final PushMessage pushMessage = CookieHelper.parseAppInfo(sessionInfo);


                LoginManager.getInstance().setLoginInfo(pushMessage);

                MessageCache.getInstance().register(getCallerPackage(WebPage.this), pushMessage, null);

                // Result callbacks and finish run on the UI thread; finish comes last so the
                // success is reported before the page closes.
                ThreadUtils.runOnUiThread(new SafetyTask() {

                    @Override
                    public void doTask() {
                        LoginManager.getInstance().notifyLoginResult(0,
                                pushMessage, -1);

                        PayManager.getInstance().setSession(sessionInfo);

                        WebPage.this.finish();
                    }

                });

                // Saving cookies runs on a worker thread and is not ordered against the UI task
                // above.
                ThreadUtils.runOnWorkerThread(new SafetyTask() {

                    @Override
                    public void doTask() {
                        CookieSync.init(getHostActivity(WebPage.this)).saveCookies(pushMessage, cookies);
                    }

                });
            } catch (Throwable e) {
                StabilityMonitor.getInstance().report(e, true);
            }
        }


        @JavascriptInterface
        public void onVivoAccountLogout(int result) {
            try {
                // Filter not allowed url
                if (!isAllowedUrl(lastUrl)) {
                    return;
                }
                // Only result 1 clears cookies; clearAllCookie repeats the host check, and device
                // cookies for pageUrl are then written back so a reload of the page still carries
                // them.
                if (1 == result) {
                    clearAllCookie();
                    if (null != getWebView(WebPage.this)) {
                        CookieHelper.putDeviceCookies(WebPage.this.getDialogActivity(WebPage.this), WebPage.this.getPageUrl(WebPage.this));
                    }
                }
            } catch (Throwable e) {
                StabilityMonitor.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void restartPay(String orderInfo, String payRecord) {
            try {
                // Filter not allowed url
                if (!isAllowedUrl(lastUrl)) {
                    return;
                }
                // orderInfo and payRecord are only logged; resumePay receives just the activity.
                LOG.d(StringDecoderB.decode(new byte[]{}, 144), StringDecryptor.decrypt2(new byte[]{}, 29) + orderInfo + StringDecryptor.decrypt2(new byte[]{}, 14) + payRecord);
                PayManager.getInstance().resumePay(getGameActivity(WebPage.this));

            } catch (Throwable e) {
                StabilityMonitor.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void close() {
            finish();
        }

        @JavascriptInterface
        public void doAntiAddiction(final String identifyInfo, boolean cache) {
            // The log line is written before the host check, so it appears even for rejected
            // pages.
            LOG.i(StringDecryptor.decrypt2(new byte[]{}, 219), StringDecryptor.decrypt2(new byte[]{}, 83));
            try {
                // Filter not allowed url
                if (!isAllowedUrl(lastUrl)) {
                    return;
                }
                // The application context is passed rather than the activity.
                SdkPluginManager.getInstance().init(getAppActivity(WebPage.this).getApplicationContext(), identifyInfo, cache);
            } catch (Throwable e) {
                StabilityMonitor.getInstance().report(e, true);
            }
        }

    }

    /**
     * These static accessors let the anonymous listeners and JsBridge reach the private fields
     * through the outer instance; the Activity getters all return the same activity field.
     */
    public static TextView getTipView(WebPage webPage) {
        return webPage.tipView;
    }

    public static WebView getWebView(WebPage webPage) {
        return webPage.webView;
    }

    public static Activity getHostActivity(WebPage webPage) {
        return webPage.activity;
    }

    public static Activity getContextActivity(WebPage webPage) {
        return webPage.activity;
    }

    public static String getPageUrl(WebPage webPage) {
        return webPage.pageUrl;
    }

    public static Activity getGameActivity(WebPage webPage) {
        return webPage.activity;
    }

    public static String getLastUrl(WebPage webPage) {
        return webPage.lastUrl;
    }

    public static String getCallerPackage(WebPage webPage) {
        return webPage.callerPackage;
    }

    /**
     * Same check as the instance method, with the page passed in explicitly.
     */
    public static boolean isAllowedUrl(WebPage webPage, String lastUrl) {
        return webPage.isAllowedUrl(lastUrl);
    }

    public static ProgressBar getProgressBar(WebPage webPage) {
        return webPage.progressBar;
    }

    public static Activity getDialogActivity(WebPage webPage) {
        return webPage.activity;
    }

    public static Activity getAppActivity(WebPage webPage) {
        return webPage.activity;
    }

    public static Activity getStartActivity(WebPage webPage) {
        return webPage.activity;
    }

    public static boolean isClearHistoryPending(WebPage webPage) {
        return webPage.clearHistoryPending;
    }

    /**
     * Returns the value just assigned, like the other static setters.
     */
    public static boolean setClearHistoryPending(WebPage webPage, boolean arg) {
        return webPage.clearHistoryPending = arg;
    }

    public static String setLastUrl(WebPage webPage, String url) {
        return webPage.lastUrl = url;
    }

    public static Activity getBrowserActivity(WebPage webPage) {
        return webPage.activity;
    }

    public static boolean setLoginFinished(WebPage webPage, boolean loginFinished) {
        return webPage.loginFinished = loginFinished;
    }
}
