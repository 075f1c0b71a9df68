/*
 * Hosts an HTML ad page in a web view and links it with native code in both directions. setupAd
 * loads the page and registers a JsBridge whose listener stores the page's callback names, answers
 * its request for ad data, and forwards play, stop and conversion commands to the attached
 * JsVideoBridge and AdsConvertListener. Native video callbacks and visibility changes flow back to
 * the page through sendEvent, which posts each message to mainHandler and runs it as script.
 * isReady turns true once the page has finished loading and the ad data has been delivered;
 * releaseView detaches the view and drops the listeners.
 */
package com.vivo.mobilead.unified.base.view.info;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.vivo.ad.model.AdModel;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.video.VideoCallback;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.report.AdReportType;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.util.AdReportUtil;
import com.vivo.mobilead.util.ClickReporter2;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadHelper;
import com.vivo.mobilead.web.AdWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class AdWebView extends CommonWebView implements S2View, VideoCallback {

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view.
     * sendEvent posts through it, so every evaluateJavascript call runs on that thread even when a
     * bridge callback, which WebView delivers off the UI thread, triggers the message.
     */
    private Handler mainHandler = new Handler();

    private JsVideoBridge jsVideoBridge;

    public interface AdsConvertListener {
        void onAdsConvert(boolean param, AdClickInfo adClickInfo);
    }

    private AdsConvertListener adsConvertListener;
    private String eventNameA = StringDecryptor.decrypt2(new byte[]{}, 229);
    private String eventNameB = StringDecoderB.decode(new byte[]{}, 144);
    private String eventNameC = StringDecoderB.decode(new byte[]{}, 127);
    /**
     * Last visibility reported to the page. It starts false, so the first change to fully visible
     * sends VISIBLE, and repeated hooks that compute the same value send nothing.
     */
    private boolean lastVisible;
    /**
     * Page callback name set by registerVisibilityStateChange. While it is null, visibility
     * changes are not reported. setupAd clears it before each load.
     */
    private String visibilityCallback;
    /**
     * Callback name from registerVideoStateChange. Every video event is dropped while it is null.
     */
    private String videoEventCallback;
    /**
     * Stays -1 until the first onProgress, so a pause, resume, completion or error before any
     * progress tick reports -1.
     */
    private long currentPosition = -1;
    /**
     * Set by the web client's onPageFinished. isReady also needs adsDataSent, which is set after
     * the ad JSON has been queued for the page.
     */
    private boolean pageFinished;
    private boolean adsDataSent;
    private JsBridge jsBridge;
    /**
     * One-shot progress trigger configured by requestVideoCallback. When playback reaches
     * timeThreshold, in the same unit as onProgress positions, the callback fires once, and
     * thresholdFired blocks repeats until the page requests again.
     */
    private String timeEventCallback;
    private long timeThreshold;
    private boolean thresholdFired;
    // set when the page or the ad data fails to load
    private boolean loadFailed;

    public AdWebView(Context context, boolean isNeedPreload) {
        super(context, isNeedPreload);
    }

    /**
     * Builds a CALLBACK message for the page's registered visibility callback, with a VISIBLE or
     * INVISIBLE state as its data. It does nothing until the page has registered.
     */
    private void dispatchVisibility(boolean visible) {
        if (visibilityCallback != null) {
            JsMessage message = new JsMessage();
            message.setCallback(visibilityCallback);
            message.addField(new JsMessage.MessageField(JsMessage.FieldKey.DATA, new JsMessage.StateValue(visible ?
                    JsMessage.VisibleState.VISIBLE : JsMessage.VisibleState.INVISIBLE).build()));
            message.setKind(JsMessage.MessageKind.CALLBACK);
            sendEvent(message);
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The view counts as visible only if the view and its window are VISIBLE, the window has
        // focus, and the view is attached. Each lifecycle hook below repeats this test, so any of
        // them can flip the reported state.
        boolean currentVisible = visibility == VISIBLE && hasWindowFocus() && getWindowVisibility() == VISIBLE && isAttachedToWindow();
        if (currentVisible != lastVisible) {
            lastVisible = currentVisible;
            dispatchVisibility(lastVisible);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        boolean currentVisible = getVisibility() == VISIBLE && hasWindowFocus() && getWindowVisibility() == VISIBLE && isAttachedToWindow();
        if (currentVisible != lastVisible) {
            lastVisible = currentVisible;
            dispatchVisibility(lastVisible);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        boolean currentVisible = getVisibility() == VISIBLE && hasWindowFocus() && getWindowVisibility() == VISIBLE && isAttachedToWindow();
        if (currentVisible != lastVisible) {
            lastVisible = currentVisible;
            dispatchVisibility(lastVisible);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        boolean currentVisible = getVisibility() == VISIBLE && hasWindowFocus() && getWindowVisibility() == VISIBLE && isAttachedToWindow();
        if (currentVisible != lastVisible) {
            lastVisible = currentVisible;
            dispatchVisibility(lastVisible);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        boolean currentVisible = getVisibility() == VISIBLE && hasWindowFocus() && getWindowVisibility() == VISIBLE && isAttachedToWindow();
        if (currentVisible != lastVisible) {
            lastVisible = currentVisible;
            dispatchVisibility(lastVisible);
        }
    }

    /**
     * Removes the view from its parent and clears the bridge listener, the player bridge and the
     * convert listener. Later page calls and pending worker tasks then find null and do nothing.
     */
    public void releaseView() {
        ViewParent viewParent = getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(AdWebView.this);
        }
        if (jsBridge != null) {
            jsBridge.setListener(null);
        }
        jsVideoBridge = null;
        adsConvertListener = null;
    }

    @Override
    public void onBufferUpdate(int percent) {
    }

    @Override
    public void onVideoPrepared() {

    }

    public boolean isLoadFailed() {
        return loadFailed;
    }
    /**
     * False until the page has loaded and has asked for and received the ad data; a load error
     * does not make it true.
     */
    public boolean isReady() {
        return pageFinished && adsDataSent;
    }

    /**
     * Start always reports position 0, whereas resume reports the last known position.
     */
    @Override
    public void onVideoStart() {
        if (videoEventCallback != null) {
            sendEvent(new JsMessage().setKind(JsMessage.MessageKind.CALLBACK).addField(new JsMessage.MessageField(
                    JsMessage.FieldKey.DATA, new JsMessage.TimeEvent(JsMessage.VideoEventType.PLAYING, 0).build())).setCallback(videoEventCallback));
        }
    }

    @Override
    public void onVideoPause() {
        if (videoEventCallback != null) {
            sendEvent(new JsMessage().setKind(JsMessage.MessageKind.CALLBACK).addField(new JsMessage.MessageField(
                    JsMessage.FieldKey.DATA, new JsMessage.TimeEvent(JsMessage.VideoEventType.PAUSED, currentPosition).build())).setCallback(videoEventCallback));
        }
    }

    @Override
    public void onVideoResume() {
        if (videoEventCallback != null) {
            sendEvent(new JsMessage().setKind(JsMessage.MessageKind.CALLBACK).addField(new JsMessage.MessageField(
                    JsMessage.FieldKey.DATA, new JsMessage.TimeEvent(JsMessage.VideoEventType.PLAYING, currentPosition).build())).setCallback(videoEventCallback));
        }

    }

    /**
     * Stores the position for later pause, resume, completion and error messages, sends a PLAYING
     * update on each tick, then checks the one-shot threshold. Example: with a threshold of 5000,
     * ticks at 4800 and 5100 fire the time callback only on 5100, and a later tick at 5300 sends
     * nothing more.
     */
    @Override
    public void onProgress(long currentPos, long duration) {
        currentPosition = currentPos;
        if (videoEventCallback != null) {
            sendEvent(new JsMessage().setKind(JsMessage.MessageKind.CALLBACK).addField(new JsMessage.MessageField(
                    JsMessage.FieldKey.DATA, new JsMessage.TimeEvent(JsMessage.VideoEventType.PLAYING, currentPos).build())).setCallback(videoEventCallback));
        }
        // A threshold of 0 or less, or no registered callback, disables the trigger.
        if (!thresholdFired && timeEventCallback != null && timeThreshold > 0 && currentPos >= timeThreshold) {
            thresholdFired = true;
            // This message carries a DATA field with no payload; the page only receives the
            // callback invocation.
            sendEvent(new JsMessage().addField(new JsMessage.MessageField(JsMessage.FieldKey.DATA, null)).setCallback(timeEventCallback).setKind(JsMessage.MessageKind.CALLBACK));
        }
    }

    @Override
    public void onVideoCompletion() {
        if (videoEventCallback != null) {
            sendEvent(new JsMessage().setKind(JsMessage.MessageKind.CALLBACK).addField(new JsMessage.MessageField(JsMessage.FieldKey.DATA,
                    new JsMessage.TimeEvent(JsMessage.VideoEventType.COMPLETED, currentPosition).build())).setCallback(videoEventCallback));
        }

    }

    /**
     * Stop reports position 0 rather than the last known position.
     */
    @Override
    public void onStop() {
        if (videoEventCallback != null) {
            sendEvent(new JsMessage().setKind(JsMessage.MessageKind.CALLBACK).addField(new JsMessage.MessageField(
                    JsMessage.FieldKey.DATA, new JsMessage.TimeEvent(JsMessage.VideoEventType.STOPPED, 0).build())).setCallback(videoEventCallback));
        }
    }

    /**
     * Error code, extra and message are not forwarded. The page only receives ERROR with the last
     * known position.
     */
    @Override
    public void onError(int errorCode, int extra, String msg) {
        if (videoEventCallback != null) {
            sendEvent(new JsMessage().setKind(JsMessage.MessageKind.CALLBACK).addField(new JsMessage.MessageField(
                    JsMessage.FieldKey.DATA, new JsMessage.TimeEvent(JsMessage.VideoEventType.ERROR, currentPosition).build())).setCallback(videoEventCallback));
        }
    }

    /**
     * Does nothing when the model or its web info is missing. Otherwise it resets per-load state,
     * installs a web client that records page finish or failure, wires a fresh JsBridge, exposes
     * it to scripts and starts loading the ad URL. The listener closures capture adModel and
     * source, so every report triggered by the page refers to the ad passed here.
     */
    public void setupAd(AdModel adModel, String source) {

        if (adModel == null || adModel.getWebInfo() == null) {
            return;
        }
        // Copies the ad config's cookie flag into the inherited isCookieAccess field before any
        // loading starts.
        isCookieAccess = adModel.getAdConfig().isCookieAccess();
        pageFinished = false;
        visibilityCallback = null;
        // A transparent background lets content behind the view show through wherever the page
        // draws none.
        setBackgroundColor(Color.TRANSPARENT);
        setWebViewClient(new AdWebViewClient(getContext(), this, this, adModel.getWebClientOption(), false) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageFinished = true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Marks the failure for isLoadFailed and reports it through ClickReporter2 for
                // this ad and source.
                loadFailed = true;
                ClickReporter2.report(adModel, source, 4, 2);
            }
        });
        jsBridge = new JsBridge();
        jsBridge.setListener(new JsBridge.JsBridgeListener() {
            @Override
            public void getAdsData(AdJsonInfo info) {
                try {
                    // If the ad JSON does not parse, the catch branch answers the same callback
                    // with an ERROR field and marks the load failed.
                    String json = adModel.getWebInfo() != null ? adModel.getWebInfo().getAdsJson() : "";
                    JSONObject objAds = new JSONObject();
                    // Wraps the parsed ad JSON under a single key in the data object. The reply
                    // goes to the callback named by the request.
                    objAds.put(StringDecoderB.decode(new byte[]{}, 108), new JSONObject(json));
                    JsMessage jsMessage = new JsMessage()
                            .addField(new JsMessage.MessageField(JsMessage.FieldKey.DATA, objAds)).setKind(JsMessage.MessageKind.CALLBACK)
                            .setCallback(info.getUrl());
                    sendEvent(jsMessage);
                    // Set only after the reply is queued, so isReady waits until the page has
                    // asked for the ad data.
                    adsDataSent = true;
                } catch (JSONException ex) {
                    JsMessage jsMessage = new JsMessage()
                            .addField(new JsMessage.MessageField(JsMessage.FieldKey.ERROR, null))
                            .setKind(JsMessage.MessageKind.CALLBACK)
                            .setCallback(info.getUrl());
                    sendEvent(jsMessage);
                    loadFailed = true;
                }
            }

            @Override
            public void closeWebview(AdJsonInfo info) {

                // Only releases the player bridge, handing the work to ThreadHelper. The web view
                // itself is not removed here.
                ThreadHelper.execute(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (jsVideoBridge != null) {
                            jsVideoBridge.release();
                        }
                    }
                });
            }

            @Override
            public void registerVideoStateChange(AdJsonInfo info) {
                videoEventCallback = info.getUrl();

            }

            @Override
            public void setVideoState(AdJsonInfo info) {
                ThreadHelper.execute(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject extraObj = info.getExtraInfo();
                        // Reads an integer command from the request's extra info. 0 plays and 1
                        // stops; anything else, including a missing key (default -1), is ignored.
                        int type = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 93), extraObj, -1);
                        if (type == 0 ) {
                            if (jsVideoBridge != null) {
                                jsVideoBridge.onPlay();
                            }
                        } else if (type == 1){
                            if (jsVideoBridge != null) {
                               jsVideoBridge.onStop();
                            }
                        }
                    }
                });
            }

            @Override
            public void registerVisibilityStateChange(AdJsonInfo info) {
                visibilityCallback = info.getUrl();
            }

            @Override
            public void sendTrack(AdJsonInfo info) {
                JSONObject extraObj = info.getExtraInfo();
                // Forwards an event code and an optional nested object as a TRACK report for this
                // ad and source. The object is serialized as a string, or left empty when absent.
                String eventCode = JsonParserUtil.getString(StringDecoderB.decode(new byte[]{}, 204), extraObj);
                String trackExtraValue = "";
                JSONObject trackExtraObj = JsonParserUtil.getObject(StringDecryptor.decrypt2(new byte[]{}, 173), info.getExtraInfo());
                if (trackExtraObj != null) {
                    trackExtraValue = trackExtraObj.toString();
                }

                AdReportUtil.report(adModel, AdReportType.TRACK, source, eventCode, trackExtraValue, null, null);

            }

            @Override
            public void requestVideoCallback(AdJsonInfo info) {
                // Each request re-arms the one-shot trigger with a new callback and threshold, so
                // a second request can fire again.
                thresholdFired = false;
                timeEventCallback = info.getUrl();
                timeThreshold = JsonParserUtil.getLong(StringDecoderB.decode(new byte[]{}, 58), info.getExtraInfo());
            }

            @Override
            public void adsConvert(AdJsonInfo info) {
                ThreadHelper.execute(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        JSONObject extraInfo = info.getExtraInfo();
                        // A value of 0 reaches the listener as true, and any other value as false.
                        // The click info names this view as the clicked view.
                        int adsConvert = JsonParserUtil.getInt(StringDecryptor.decrypt2(new byte[]{}, 186), extraInfo);
                        if (adsConvertListener != null) {
                            adsConvertListener.onAdsConvert(adsConvert == 0, new AdClickInfo().setView(AdWebView.this));
                        }
                    }
                });
            }
        });
        // The bridge must be added before loadUrl, because WebView exposes an interface only to
        // pages loaded after it is added.
        addJavascriptInterface(jsBridge, StringDecryptor.decrypt2(new byte[]{}, 190));
        loadUrl(adModel.getWebInfo().getUrl());
    }

    public void setJSVideoBridge(JsVideoBridge jsVideoBridge) {
        this.jsVideoBridge = jsVideoBridge;
    }

    public void setOnAdsConvertListener(AdsConvertListener adsConvertListener) {
        this.adsConvertListener = adsConvertListener;
    }

    /**
     * Ignores null messages. Otherwise it serializes the message on the handler's thread and
     * evaluates it as script between a fixed prefix and suffix, discarding the script's result.
     */
    public void sendEvent(final JsMessage message) {
        if (message != null) {
            this.mainHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    String msg = message.toJson();
                    AdWebView.this.evaluateJavascript(StringDecoderB.decode(new byte[]{}, 151) + msg + StringDecryptor.decrypt2(new byte[]{}, 237), null);
                }
            });
        }
    }

    /**
     * Native player controls driven by page commands: setVideoState calls onPlay or onStop, and
     * closeWebview calls release.
     */
    public interface JsVideoBridge {

        void onPlay();

        void onStop();

        void release();

    }
}
