package com.vivo.mobilead.unified.base.view;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.overlay.AdWebView2;
import com.vivo.mobilead.unified.base.view.overlay.WebCallback;

/**
 * The template element of an interactive end-card page: an {@link AdWebView2} in interactive mode.
 * Starting the element tells the page it is visible, pausing that it is not; its events go to the
 * element's {@link WebCallback}.
 */
public class AdActionView extends NativeViewBase {
    private final AdWebView2 webView;
    private boolean autoPlay;
    private boolean looping;
    private int progress;

    public AdActionView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        webView = new AdWebView2(context.forViewConstruction());
        webView.setInteract(true);
        __mNative = webView;
    }

    public void bind(AdModel adModel, String positionId, BackUrlInfo backUrlInfo, int index, int reportSource) {
        webView.bindAd(adModel, positionId, backUrlInfo, index, reportSource);
        if (autoPlay) {
            start();
        }
    }

    /** Whether the page starts as soon as it is bound. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Whether the page starts over (is reloaded) when it is started again at position 0. */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setEventListener(WebCallback callback) {
        webView.setWebCallback(callback);
    }

    public void setMuted(boolean muted) {
        webView.setMute(muted);
    }

    public void start() {
        webView.resumeAd();
    }

    public void pause() {
        webView.pauseAd();
    }

    public void hide() {
        webView.pauseAd();
        setVisibility(GONE);
    }

    /** Back to the page's start: a looping page is shown afresh. */
    public void seekTo(int position) {
        progress = position;
        if (position == 0 && looping) {
            webView.reload();
        }
    }

    public void destroy() {
        webView.destroy();
    }
}
