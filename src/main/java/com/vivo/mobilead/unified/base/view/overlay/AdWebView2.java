/*
 * Shows an ad's web content in a WebView in one of two modes, interactive or smart H5, and turns
 * page-script calls into downloads, app jumps and click reports. bindAd stores the ad and its
 * report data, then setupWebView chooses which script interfaces to add and installs the chrome,
 * download and page clients; only after that does it load the interactive URL or the smart H5 URL.
 * Script calls come back through the anonymous AppJsInterface or JsBridge, which start a download
 * or go through handleAdClick and then report. A window-focus listener tracks visibility while
 * attached, and a main-thread handler polls WebCallback each second between resumeAd and pauseAd.
 * destroy removes all of this.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.DeepLinkInfo;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.model.constant.ReportConstants;
import com.vivo.mobilead.request.ParamUtils;
import com.vivo.mobilead.unified.base.view.js.AppJsInterface;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AppInstallUtils;
import com.vivo.mobilead.util.ClickReporter2;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DownloadCheckResult;
import com.vivo.mobilead.util.DownloadHelper;
import com.vivo.mobilead.util.DownloadUtil;
import com.vivo.mobilead.util.EventReporter;
import com.vivo.mobilead.util.JsUtil;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.event.EventDispatcher;
import com.vivo.mobilead.util.event.EventListener;
import com.vivo.mobilead.util.broadcast.EventMessage;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.web.AdWebViewClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also implements IView, whose measure and layout calls are passed straight to the View methods
 * further down.
 */
public class AdWebView2 extends CommonWebView implements IView, S5View {
    private Context context;
    private AdModel adModel;
    private AppJsInterface appJsInterface;
    private String positionId;
    /**
     * Outcome code of the last script-triggered click, read by reportClick: set to -1 at the start
     * of each click, then replaced by the smart-download result or by handleAdClick's return.
     */
    private int downloadStatus;
    private int reportSource;
    private BackUrlInfo backUrlInfo;
    /**
     * Passed unchanged to DownloadUtil.startSmartDownload; stays 1 unless setFrom is called.
     */
    private int from = 1;
    /**
     * Set from the visibility at construction time, then overwritten by focusListener with the
     * window-focus state; isViewable needs both this and the current VISIBLE state.
     */
    private boolean visible = getVisibility() == View.VISIBLE;
    /**
     * Main-looper handler that drives the one-second polling; destroy sets it to null, so each
     * later use checks for null first.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int index;
    private WebCallback webCallback;
    /**
     * Stays 1 until setupWebView reads the ad config; ClickValidator checks it before a
     * script-triggered download in interactive mode.
     */
    private int complianceMode = 1;

    public AdWebView2(Context context) {
        this(context, null);
    }

    public AdWebView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdWebView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // This object is added to the page only in interactive mode, in setupWebView.
        this.appJsInterface = new AppJsInterface(){
            @JavascriptInterface
            public void downloadApp() {
                // A page call that fails the compliance check is ignored, with nothing reported.
                if (!ClickValidator.check(complianceMode, AdWebView2.this)) {
                    return;
                }
                // The install state is read before the download starts, so the callback gets the
                // state from before the click.
                boolean isInstallAlready = AppInstallUtils.isInstalled(adModel);
                AdClickInfo clickInfo = new AdClickInfo().setAutoClick(false).setPositionId(positionId)
                        .setAdReportKey(adModel.getAdReportKey()).setBackUrlInfo(backUrlInfo).setIndex(index)
                        .setReportSource(reportSource).setClickView(AdWebView2.this);
                // adModel is used without a null check here, so bindAd must have run before the
                // page can call this.
                adModel.markDownloadClicked();
                int jumpResult = DownloadUtil.startDownload(AdWebView2.this.getContext(), adModel, clickInfo);
                if (webCallback != null) {
                    webCallback.onDownloadResult(jumpResult, isInstallAlready, Constants.ClickSource.BUTTON);
                }
            }

            @JavascriptInterface
            public Boolean isViewable() {
                // True only when the view is VISIBLE and its window also has focus, as last
                // reported to focusListener.
                return AdWebView2.this.getVisibility() == View.VISIBLE && visible;
            }

            @JavascriptInterface
            public void reportAdEvent(final String inputData, final String packageName) {
                ClickReporter2.reportAdEvent(adModel, inputData, packageName);
            }
        };
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    @Override
    public void destroy() {
        // Removes the script interfaces before teardown so page script can no longer call into
        // this view.
        removeJavascriptInterface(StringDecoderB.decode(new byte[]{}, 137));
        removeJavascriptInterface(StringDecoderB.decode(new byte[]{}, 45));
        removeJavascriptInterface(StringDecoderB.decode(new byte[]{}, 135));
        // Detaches itself from its parent before the base destroy runs.
        ViewParent parent = this.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        removeAllViews();
        unregisterFocusListener();
        // Cancels any pending visibility poll. Setting the handler to null also stops
        // checkVisibleRunnable from rescheduling itself, and pauseAd and resumeAd then skip the
        // handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.destroy();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        final ViewTreeObserver vto = getViewTreeObserver();
        if (vto != null){
            // Pairs with unregisterFocusListener in onDetachedFromWindow and destroy, so visible
            // tracks focus only while attached.
            vto.addOnWindowFocusChangeListener(focusListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterFocusListener();
    }

    /**
     * Must be set through setInteract before bindAd, because setupWebView and bindAd both branch
     * on it; interactive mode wins over smart H5 when both are true.
     */
    private boolean interactMode = false;
    private boolean smartH5 = true;
    private PreloadHelper preloadHelper = new PreloadHelper();

    // Opens the deep link, launches the installed app or falls back to the landing page.
    private int handleAdClick(final AdClickInfo clickInfo) {
        // Returns 1 when the deep link opened, 2 when the deep link failed and the landing page
        // opened instead, and -1 on every other path, including launching an installed app or
        // opening the landing page.
        final AdAppInfo appInfo = this.adModel.getAppInfo();
        DeepLinkInfo deepLinkInfo = this.adModel.getDeepLinkInfo();
        String adReportKey = adModel.getAdReportKey();
        clickInfo.setPositionId(positionId).setIndex(index);
        // The deep link is tried only when its status is 1; with any other status, or no deep
        // link, the app-info branch below runs.
        if (deepLinkInfo != null && 1 == deepLinkInfo.getStatus()) {
            DownloadCheckResult result = DownloadHelper.checkDeepLink(context, adModel, this.backUrlInfo, index);
            if (result.available) {
                ClickReporter2.reportDeepLink(adModel, 0, 0, "", positionId,
                        -1, -1, adReportKey);
                return 1;
            } else {
                DownloadHelper.openLandingPage(getContext(), adModel, clickInfo);
                ClickReporter2.reportDeepLink(adModel, 1, result.code, result.message, positionId,
                        -1, -1, adReportKey);
                return 2;
            }
        }
        if (appInfo != null) {
            if (AppInstallUtils.isInstalled(getContext(), appInfo.getPackageName())) {
                // Stores the slot index as an ad parameter before launching, so the launch report
                // can carry it.
                EventReporter.setAdParam(this.adModel, StringDecryptor.decrypt2(new byte[]{}, 52), String.valueOf(index));
                DownloadHelper.launchApp(getContext(), appInfo.getPackageName(), this.adModel, positionId, String.valueOf(reportSource), String.valueOf(index));
                downloadStatus = 1;
            } else {
                DownloadHelper.openLandingPage(getContext(), adModel, clickInfo);
                downloadStatus = 2;
            }
        }

        return -1;
    }

    /**
     * The observer can be missing, so the null check keeps detach and destroy from failing.
     */
    private void unregisterFocusListener() {
        final ViewTreeObserver vto = getViewTreeObserver();
        if (vto != null) {
            vto.removeOnWindowFocusChangeListener(focusListener);
        }
    }

    /**
     * 设置广告静音，或解除静音
     *
     * @param isMute true为静音，false为解除静音
     */
    public void setMute(boolean isMute) {
        // Only in interactive mode. Builds a two-key JSON object, the second key carrying the mute
        // flag, and sends it to the page by passing it to loadUrl between a fixed prefix and
        // suffix.
        if (interactMode) {
            String code = "";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecryptor.decrypt2(new byte[]{}, 242), StringDecryptor.decrypt2(new byte[]{}, 137));
                jsonObject.put(StringDecryptor.decrypt2(new byte[]{}, 180), isMute);
            } catch (JSONException e) {
                // On a JSONException the partly filled object is still sent.
                e.printStackTrace();
            }
            code = jsonObject.toString();
            loadUrl(StringDecoderB.decode(new byte[]{}, 31) + code + StringDecryptor.decrypt2(new byte[]{}, 18));
        }
    }

    /**
     * 设置是否为可交互式广告
     */
    public void setInteract(boolean interactMode) {
        this.interactMode = interactMode;
    }

    public void setSmartH5(boolean smartH5) {
        this.smartH5 = smartH5;
    }

    public void setPreloadFlag(int flag) {
        // Ignored unless smart H5 is on, so the flag never reaches preloadHelper in interactive
        // mode.
        if (this.smartH5) {
            preloadHelper.setPreload(flag);
        }
    }

    public void loadPreloadPage() {
        if (this.smartH5) {
            loadUrl(StringDecryptor.decrypt2(new byte[]{}, 99));
        }
    }

    /**
     * Stops the one-second polling and tells the page script it is hidden.
     */
    public void pauseAd() {
        if (interactMode) {
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
            }
            setVisibleToJs(false);
        }
    }

    public void resumeAd() {
        if (interactMode) {
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
                // Old callbacks are removed first so that only one polling chain runs; the first
                // check comes after 1000 ms.
                handler.postDelayed(checkVisibleRunnable, 1000);
            }
            setVisibleToJs(true);
        }
    }


    /**
     * Same JSON-to-script route as setMute, with the visibility flag as the second value; it does
     * nothing outside interactive mode.
     */
    public void setVisibleToJs(boolean isVisible) {
        if (interactMode) {
            String showStr = "";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecryptor.decrypt2(new byte[]{}, 11), StringDecoderB.decode(new byte[]{}, 55));
                jsonObject.put(StringDecoderB.decode(new byte[]{}, 13), isVisible);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showStr = jsonObject.toString();
            loadUrl(StringDecoderB.decode(new byte[]{}, 232) + showStr + StringDecoderB.decode(new byte[]{}, 15));
        }
    }

    /**
     * Call setInteract and setSmartH5 first: setupWebView reads them to choose the script
     * interfaces, and adModel must not be null.
     */
    public void bindAd(final AdModel adModel, final String positionId, final BackUrlInfo backUrlInfo, int index, int reportSource) {
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.positionId = positionId;
        this.reportSource = reportSource;
        this.index = index;
        setupWebView(getContext(), adModel);
        if (interactMode) {
            String url = "";
            if (adModel.getInteractInfo() != null && !TextUtils.isEmpty(adModel.getInteractInfo().getUrl())) {
                url = adModel.getInteractInfo().getUrl();
                this.loadUrl(url);
                // After the load starts, the ad is paused (polling stopped, page told it is
                // hidden) and unmuted; it stays paused until resumeAd is called.
                this.pauseAd();
                this.setMute(false);
            }
        } else if (smartH5) {
            String url = adModel.getSmartH5Url();
            if (!TextUtils.isEmpty(url)) {
                HashMap<String, String> params = new HashMap<String, String>();
                // Adds one orientation parameter, with a portrait or a landscape value, which
                // ParamUtils substitutes into the URL.
                if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                    params.put(StringDecoderB.decode(new byte[]{}, 248), StringDecoderB.decode(new byte[]{}, 85));
                } else {
                    params.put(StringDecryptor.decrypt2(new byte[]{}, 176), StringDecoderB.decode(new byte[]{}, 97));
                }
                url = ParamUtils.replaceParams(url, params);
            }

            // Empty or null URLs load nothing. Otherwise the preload flag is set, the preload page
            // is loaded, and then the real URL, in that order.
            if (!TextUtils.isEmpty(url)) {
                setPreloadFlag(1);
                loadPreloadPage();
                loadUrl(url);
            }
        }
    }

    private void setupWebView(final Context context, final AdModel model) {
        int compliance = 1;
        // Falls back to compliance mode 1 when the model or its config is missing.
        if (model != null && model.getAdConfig() != null) {
            compliance = model.getAdConfig().getComplianceMode();
        }
        this.complianceMode = compliance;
        // Only one set of interfaces is added: appJsInterface in interactive mode, or JsBridge
        // plus preloadHelper in smart H5 mode.
        if (interactMode) {
            this.addJavascriptInterface(appJsInterface, StringDecryptor.decrypt2(new byte[]{}, 166));
        } else if (smartH5) {
            this.addJavascriptInterface(new JsBridge(this, compliance), StringDecryptor.decrypt2(new byte[]{}, 72));
            this.addJavascriptInterface(preloadHelper, StringDecoderB.decode(new byte[]{}, 185));
        }
        setWebChromeClient(new HtmlWebChromeClient(context));
        setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Reports the start of a page-started download, with 0 when isClick() returns true
                // and 1 otherwise.
                ClickReporter2.reportDownloadStart(model, positionId, isClick() ? 0 : 1);
            }
        });
        setWebViewClient(new AdWebViewClient(context, this, this, false, false, model){

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                // In smart H5 mode, once the page first becomes visible, injects a script built
                // from the config's template and parameters.
                if (smartH5 && model != null && model.getAdConfig() != null) {
                    String html = JsUtil.buildScript(context, model.getAdConfig().getJsTemplate(), model.getAdConfig().getJsParams());
                    view.evaluateJavascript(html, null);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webCallback != null) {
                    webCallback.onPageLoaded(url);
                }
            }

            @Override
            public void onReceivedError(WebView webview, int errorCode, String description, String url) {
                // Both load-error overrides run the base handling first, then send a single
                // onLoadError to the callback.
                super.onReceivedError(webview, errorCode, description, url);
                if (webCallback != null) {
                    webCallback.onLoadError();
                }
            }

            @Override
            public void onReceivedSslError(WebView webview, SslErrorHandler handle, SslError error) {
                super.onReceivedSslError(webview, handle, error);
                if (webCallback != null) {
                    webCallback.onLoadError();
                }
            }
        });
    }

    // Notifies the callback every second until the handler is cleared.
    private SafeRunnable checkVisibleRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (webCallback != null) {
                webCallback.onVisibleCheck();
            }
            if (handler != null) {
                handler.postDelayed(checkVisibleRunnable, 1000L);
            }
        }
    };

    /**
     * Registered with EventDispatcher on each JsBridge download click; events are handled only
     * when the view's context is an Activity.
     */
    private EventListener clickListener = new EventListener() {
        @Override
        public void onEvent(EventMessage event) {
            final Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
            if (null != activity) {
                EventDispatcher.handleEvent(event, adModel, activity);
            }
        }
    };

    /**
     * Reports a click and its jump event. Every size and coordinate value is sent as -999, and the
     * index is always set to 1 instead of the index field. Nothing is reported when no ad is
     * bound.
     */
    private void reportClick(AdClickInfo clickInfo, String eventType) {
        if (adModel == null) {
            return;
        }
        AdReportUtil.report(adModel, Constants.AdReportType.CLICK, -999,
                -999, -999, -999,
                -999, -999, -999,
                -999, positionId, clickInfo.extras, null);
        clickInfo.setWidth(-999).setHeight(-999).setX(-999)
                .setY(-999).setDownloadStatus(downloadStatus).setPositionId(positionId).setAdReportKey(adModel.getAdReportKey()).setIndex(1);
        // The jump type comes from AdUtils for this ad and context and goes into the click event
        // along with the download report source.
        int jumpType = AdUtils.getAdType(context, adModel);
        ClickReporter2.reportClickEvent(adModel, jumpType, clickInfo, String.valueOf(ReportConstants.ReportSourceType.DOWNLOAD), false, eventType);
    }

    /**
     * The IView methods below only forward to the matching View measure and layout methods.
     */
    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    /**
     * Forwards to the base class unchanged; setMute and setVisibleToJs also send their script
     * through here.
     */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Added to the page only in smart H5 mode; mode holds the compliance value that was current
     * when setupWebView built it.
     */
    public final class JsBridge {
        private CommonWebView webView;
        private int mode;

        public JsBridge(CommonWebView webView, int compliance) {
            this.webView = webView;
            this.mode = compliance;
        }

        @JavascriptInterface
        public String getDownloadBtnStr() {
            // Returns an empty string and logs a warning if the button text cannot be built.
            String ret = "";
            try {
                ret = AdUtils.getButtonText(context, adModel);
            } catch (Exception e) {
                String msg = StringDecryptor.decrypt2(new byte[]{}, 110) + e.getMessage();
                VOpenLog.w(StringDecoderB.decode(new byte[]{}, 54), msg);
            }
            return ret;
        }

        @JavascriptInterface
        public void streamDownloadApp() {
            if (!ClickValidator.check(mode, webView)) {
                return;
            }
            // The listener is registered before the download starts, so events from the download
            // can reach the Activity.
            EventDispatcher.register(adModel, clickListener);
            // Reset to -1 so a status from an earlier click is never reported for this one.
            downloadStatus = -1;
            final boolean isInstallAlready = AppInstallUtils.isInstalled(adModel);
            final AdClickInfo clickInfo = new AdClickInfo().setPositionId(positionId).setReportSource(reportSource).
                    setIndex(index).setClickView(AdWebView2.this);
            // Downloadable ads use the smart download; other ads go through handleAdClick, which
            // gets the install state first.
            if (DownloadUtil.isDownloadable(adModel)) {
                downloadStatus = DownloadUtil.startSmartDownload(context, adModel, from, clickInfo);
            } else {
                clickInfo.setInstalled(isInstallAlready);
                downloadStatus = handleAdClick(clickInfo);
            }
            // This no-argument variant always reports click area 2.
            clickInfo.setDownloadStatus(downloadStatus).setClickScene(-1).setClickArea(2).setClickSource(Constants.ClickSource.BUTTON);
            reportClick(clickInfo, StringDecryptor.decrypt2(new byte[]{}, 239));
        }

        @JavascriptInterface
        public void streamDownloadApp(int clickArea, boolean isInstallAlready) {

            if (!ClickValidator.check(mode, webView)) {
                return;
            }
            EventDispatcher.register(adModel, clickListener);
            downloadStatus = -1;
            final AdClickInfo clickInfo = new AdClickInfo().setPositionId(positionId).setReportSource(reportSource).
                    setIndex(index).setClickView(AdWebView2.this);
            if (DownloadUtil.isDownloadable(adModel)) {
                downloadStatus = DownloadUtil.startSmartDownload(context, adModel, from, clickInfo);
            } else {
                clickInfo.setInstalled(isInstallAlready);
                downloadStatus = handleAdClick(clickInfo);
            }
            clickInfo.setDownloadStatus(downloadStatus).setClickSource(Constants.ClickSource.BUTTON).setClickScene(-1).setClickArea(clickArea);
            // Apart from the event type and the given click area, reporting matches the
            // no-argument variant.
            reportClick(clickInfo, StringDecryptor.decrypt2(new byte[]{}, 8));
        }
    }

    private String skipVersion = StringDecoderB.decode(new byte[]{}, 33);
    private String skipExtend = StringDecryptor.decrypt2(new byte[]{}, 21);
    private String skipRemark = StringDecoderB.decode(new byte[]{}, 73);

    /**
     * Tracks window focus only. View visibility is checked separately in isViewable.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            visible = hasFocus;
        }
    };

}
