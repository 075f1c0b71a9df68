package com.vivo.mobilead.unified.base.view.info;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.webkit.JavascriptInterface;

import com.vivo.mobilead.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    private JsBridgeListener listener;

    @JavascriptInterface
    public void getAdsData(String retInfo) {
        try {
            if (listener != null) {
                JSONObject jsonObject = new JSONObject(retInfo);
                AdJsonInfo adJsonInfo = new AdJsonInfo(jsonObject);
                listener.getAdsData2(adJsonInfo);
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
                listener.closeWebview2(adJsonInfo);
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
                listener.registerVideoStateChange2(adJsonInfo);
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
                listener.registerVisibilityStateChange2(adJsonInfo);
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
                listener.setVideoState2(adJsonInfo);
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
                listener.requestVideoCallback2(adJsonInfo);
            }
        } catch (JSONException e) {
            LogUtil.e(StringDecryptor.decrypt2(new byte[]{}, 201), StringDecoderB.decode(new byte[]{}, 134), e);
        }
    }

    @JavascriptInterface
    public void reduceTime(String retInfo) {

    }

    @JavascriptInterface
    public void adsConvert(String retInfo) {
        try {
            if (listener != null) {
                JSONObject jsonObject = new JSONObject(retInfo);
                AdJsonInfo adJsonInfo = new AdJsonInfo(jsonObject);
                listener.adsConvert2(adJsonInfo);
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
                listener.sendTrack2(adJsonInfo);
            }
        } catch (JSONException e) {
            LogUtil.e(StringDecoderB.decode(new byte[]{}, 240), StringDecryptor.decrypt2(new byte[]{}, 126), e);
        }
    }

    public void setListener(JsBridgeListener listener) {
        this.listener = listener;
    }


    public interface JsBridgeListener {

        void getAdsData2(AdJsonInfo info);

        void closeWebview2(AdJsonInfo info);

        void registerVideoStateChange2(AdJsonInfo info);

        void registerVisibilityStateChange2(AdJsonInfo info);

        void setVideoState2(AdJsonInfo info);

        void requestVideoCallback2(AdJsonInfo info);

        void adsConvert2(AdJsonInfo info);

        void sendTrack2(AdJsonInfo info);

    }
}
