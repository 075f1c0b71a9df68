/*
 * Exposes methods to page script. Each one parses the incoming string as JSON, wraps it in an
 * AdJsonInfo and hands it to the current listener. With no listener set, a call returns before
 * parsing, so calls after AdWebView.releaseView clears the listener have no effect. Parse errors
 * are logged and dropped without any reply to the page, and WebView invokes these methods off the
 * UI thread, so listeners receive them there.
 */
package com.vivo.mobilead.unified.base.view.info;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.webkit.JavascriptInterface;

import com.vivo.mobilead.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    /**
     * Replaced or cleared by setListener and read on every call, which is why each method checks
     * it for null first.
     */
    private JsBridgeListener listener;

    /**
     * Catches every Exception rather than only JSONException, so a runtime exception thrown by the
     * listener here is logged instead of propagated.
     */
    @JavascriptInterface
    public void getAdsData(String retInfo) {
        try {
            if (listener != null) {
                JSONObject jsonObject = new JSONObject(retInfo);
                AdJsonInfo adJsonInfo = new AdJsonInfo(jsonObject);
                listener.getAdsData(adJsonInfo);
            }
        } catch (Exception e) {
            LogUtil.e(StringDecoderB.decode(new byte[]{}, 183), StringDecryptor.decrypt2(new byte[]{}, 246), e);
        }
    }

    @JavascriptInterface
    public void closeWebview(String retInfo) {

        try {
            if (listener != null) {
                JSONObject jsonObject = new JSONObject(retInfo);
                AdJsonInfo adJsonInfo = new AdJsonInfo(jsonObject);
                listener.closeWebview(adJsonInfo);
            }
        } catch (JSONException e) {
            LogUtil.e(StringDecryptor.decrypt2(new byte[]{}, 27), StringDecoderB.decode(new byte[]{}, 206), e);
        }
    }

    @JavascriptInterface
    public void registerVideoStateChange(String retInfo) {
        try {
            if (listener != null) {
                JSONObject jsonObject = new JSONObject(retInfo);
                AdJsonInfo adJsonInfo = new AdJsonInfo(jsonObject);
                listener.registerVideoStateChange(adJsonInfo);
            }
        } catch (JSONException e) {
            LogUtil.e(StringDecoderB.decode(new byte[]{}, 41), StringDecoderB.decode(new byte[]{}, 41), e);
        }
    }

    @JavascriptInterface
    public void registerVisibilityStateChange(String retInfo) {
        try {
            if (listener != null) {
                JSONObject jsonObject = new JSONObject(retInfo);
                AdJsonInfo adJsonInfo = new AdJsonInfo(jsonObject);
                listener.registerVisibilityStateChange(adJsonInfo);
            }
        } catch (JSONException e) {
            LogUtil.e(StringDecryptor.decrypt2(new byte[]{}, 170), StringDecryptor.decrypt2(new byte[]{}, 208), e);
        }
    }

    @JavascriptInterface
    public void setVideoState(String retInfo) {
        try {
            if (listener != null) {
                JSONObject jsonObject = new JSONObject(retInfo);
                AdJsonInfo adJsonInfo = new AdJsonInfo(jsonObject);
                listener.setVideoState(adJsonInfo);
            }
        } catch (JSONException e) {
            LogUtil.e(StringDecoderB.decode(new byte[]{}, 96), StringDecoderB.decode(new byte[]{}, 66), e);
        }
    }

    @JavascriptInterface
    public void requestVideoCallback(String retInfo) {
        try {
            if (listener != null) {
                JSONObject jsonObject = new JSONObject(retInfo);
                AdJsonInfo adJsonInfo = new AdJsonInfo(jsonObject);
                listener.requestVideoCallback(adJsonInfo);
            }
        } catch (JSONException e) {
            LogUtil.e(StringDecryptor.decrypt2(new byte[]{}, 201), StringDecoderB.decode(new byte[]{}, 134), e);
        }
    }

    /**
     * Callable from page script but ignores its argument and has no matching listener method.
     */
    @JavascriptInterface
    public void reduceTime(String retInfo) {

    }

    @JavascriptInterface
    public void adsConvert(String retInfo) {
        try {
            if (listener != null) {
                JSONObject jsonObject = new JSONObject(retInfo);
                AdJsonInfo adJsonInfo = new AdJsonInfo(jsonObject);
                listener.adsConvert(adJsonInfo);
            }
        } catch (JSONException e) {
            LogUtil.e(StringDecoderB.decode(new byte[]{}, 48), StringDecoderB.decode(new byte[]{}, 161), e);
        }
    }

    @JavascriptInterface
    public void sendTrack(String retInfo) {
        try {
            if (listener != null) {
                JSONObject jsonObject = new JSONObject(retInfo);
                AdJsonInfo adJsonInfo = new AdJsonInfo(jsonObject);
                listener.sendTrack(adJsonInfo);
            }
        } catch (JSONException e) {
            LogUtil.e(StringDecoderB.decode(new byte[]{}, 240), StringDecryptor.decrypt2(new byte[]{}, 126), e);
        }
    }

    /**
     * Passing null turns every bridge method into a no-op.
     */
    public void setListener(JsBridgeListener listener) {
        this.listener = listener;
    }


    /**
     * One method for each exposed bridge call except reduceTime. Each receives the parsed request,
     * whose URL field AdWebView uses as the callback name for replies.
     */
    public interface JsBridgeListener {

        void getAdsData(AdJsonInfo info);

        void closeWebview(AdJsonInfo info);

        void registerVideoStateChange(AdJsonInfo info);

        void registerVisibilityStateChange(AdJsonInfo info);

        void setVideoState(AdJsonInfo info);

        void requestVideoCallback(AdJsonInfo info);

        void adsConvert(AdJsonInfo info);

        void sendTrack(AdJsonInfo info);

    }
}
