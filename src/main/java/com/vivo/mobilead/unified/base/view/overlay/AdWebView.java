/*
 * A transparent CommonWebView that brings itself to the front when built. It can expose a
 * JavaScript bridge to a LightComponentsListener, and it installs an AdWebViewClient that reports
 * page load errors for the ad it was given. createLightWebView wires these in order: the bridge,
 * then the ad and client, then loadUrl.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.vivo.ad.model.AdExtraInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.JsInterfaceBridge;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.ClickReporter2;
import com.vivo.mobilead.web.AdWebViewClient;

public class AdWebView extends CommonWebView implements S9View {
    private String defaultUrl = StringDecoderB.decode(new byte[]{}, 102);
    private String pageTag= StringDecoderB.decode(new byte[]{}, 86);
    private LightComponentsListener listener;
    private String fallbackUrl= StringDecoderB.decode(new byte[]{}, 240);
    private AdModel adItem;
    public AdWebView(Context context) {
        super(context, false);
        init();
    }

    private void init() {
        this.setBackgroundColor(Color.TRANSPARENT);
        bringToFront();
    }

    public void setLightComponentsListener(LightComponentsListener lightComponentsListener) {
        this.listener = lightComponentsListener;
        // The bridge is added only for a non-null listener, so passing null registers no
        // JavaScript interface in this call.
        if (listener != null) {
            addJavascriptInterface(new JsInterfaceBridge(getContext(), this,lightComponentsListener), StringDecoderB.decode(new byte[]{}, 187));
        }
    }

    public void loadAd(AdModel adModel, String pageTag) {
        // The model is stored before the null check, so getAdItem returns null after loadAd(null),
        // and in that case no client is installed.
        adItem=adModel;
        if (adModel == null) {
            return;
        }
        AdExtraInfo extraInfo = adModel.getExtraInfo();
        if (extraInfo != null) {
            // Cookie access is copied from the ad's extra info only when that info is present;
            // otherwise the inherited value stays.
            isCookieAccess = extraInfo.isCookieAccess();

        }
        setWebViewClient(new AdWebViewClient(getContext(),this,this,adModel.getWebUrl(),false,adModel){
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);

                // After the base client has handled the error, the failure is reported for the
                // stored ad using the pageTag parameter passed to loadAd, not the field of the
                // same name.
                ClickReporter2.report(getAdItem(AdWebView.this), pageTag, 1, 1);

            }
        });

    }

    /** The light interactive-component web view of an ad, its page loading. */
    public static AdWebView createLightWebView(Context context, AdModel adModel, String url, String pageTag, LightComponentsListener listener) {
        AdWebView webView = new AdWebView(context);
        webView.setLightComponentsListener(listener);
        webView.loadAd(adModel, pageTag);
        webView.loadUrl(url);
        return webView;
    }

    public static AdModel getAdItem(AdWebView adWebView) {
        return adWebView.adItem;
    }
}
