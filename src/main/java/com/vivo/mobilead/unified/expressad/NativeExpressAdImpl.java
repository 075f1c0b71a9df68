/*
 * Loads a single native express video ad and relays the player's lifecycle callbacks to the base
 * class's listener and reporting. Loading starts either from loadAd with no token or from
 * startLoad with a model's token. Both routes go through loadNativeAd, which checks its inputs,
 * sizes the view and hands adListener to a new NativeAd. When loading succeeds, onADLoaded stores
 * the first player and starts it, and createView can then wrap that player. The caller learns of
 * success only from onRenderSuccess, not from the load itself.
 */
package com.vivo.mobilead.unified.expressad;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.report.AdReportType;
import com.vivo.mobilead.parser.constant.AdConstants;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.text.CodeStrings;
import com.vivo.mobilead.unified.base.view.adinfo.ExpressVideoView;
import com.vivo.mobilead.unified.nativead.NativeExpressAdBase;
import com.vivo.mobilead.util.AdResult;
import com.vivo.mobilead.util.ClickReporter2;

import java.util.List;

import app.ads.nativead.IntPair;
import nativead.NativeAd;
import app.ads.nativead.VideoPlayer;

import adview.AdViewParams;

import errors.AdLoadError;

public class NativeExpressAdImpl extends NativeExpressAdBase {
    /**
     * Set only by onADLoaded; createView builds nothing while it is still null.
     */
    private VideoPlayer videoPlayer;

    public NativeExpressAdImpl(Context context, AdParams adParams) {
        super(context, adParams);
    }

    /**
     * Until startLoad has set loaded, this returns the fixed code -3002 instead of the base price.
     */
    @Override
    public int getPrice() {
        if (loaded) {
            return super.getPrice();
        } else {
            return -3002;
        }
    }

    /**
     * A null or empty token selects the NativeAd constructor without a token. A null context, null
     * params or an empty position id each end the call early with a 402116 failure result, and
     * nothing is reported.
     */
    public void loadNativeAd(String token) {
        if (context == null) {
            notifyResult(new AdResult().setAdType(AdConstants.AD_TYPE).setErrorCode(402116).setErrorMessage(StringDecryptor.decrypt2(new byte[]{},168)).setSuccess(false));
            return;
        }
        if (adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            notifyResult(new AdResult().setAdType(AdConstants.AD_TYPE).setErrorCode(402116).setErrorMessage(StringDecryptor.decrypt2(new byte[]{},168)).setSuccess(false));
            return;
        }
        int nativeExpressWidth = adParams.getNativeExpressWidth();
        // The requested width goes through the inherited resolveWidth. Only a positive result
        // replaces the -1 in the default pair, so 0 or a negative value keeps (-1, -2).
        int itemWidth = resolveWidth(context, nativeExpressWidth);
        IntPair viewSize = new IntPair(-1, -2);
        if (itemWidth > 0) {
            viewSize = new IntPair(itemWidth, -2);
        }
        NativeAd ad;
        if (TextUtils.isEmpty(token)) {
            ad = new NativeAd(context, viewSize, adParams.getPositionId(), adListener);
        } else {
            ad = new NativeAd(context, viewSize, adParams.getPositionId(), adListener, token);
        }
        AdViewParams.Builder builder = new AdViewParams.Builder();

        // Video always autoplays muted here; only the video policy comes from the caller's params.
        builder.setAutoPlay(true)
                .setVideoPolicy(adParams.getVideoPolicy())
                .setVideoMute(true);
        AdViewParams adViewParams = builder.build();
        ad.setViewParams(adViewParams);
        ad.setLayout(1);
        ad.loadAD(1);
        // This report is sent right after loadAD returns, before any listener callback, and it
        // carries the current loaded flag.
        ClickReporter2.report(adInfo.positionId, adInfo.token, StringDecoderB.decrypt2(new byte[]{},82), 1, 0, 1, AdConstants.AD_TYPE, 1, loaded);
    }


    @Override
    public void loadAd() {
        loadNativeAd(null);
    }

    @Override
    public void startLoad(AdModel adModel, long startTime) {
        if (adModel == null || adModel.getTokenInfo() == null) {
            notifyResult(new AdResult().setErrorMessage(StringDecryptor.decrypt2(new byte[]{},211)).setErrorCode(402116).setSuccess(false).setAdType(AdConstants.AD_TYPE));
            return;
        }
        try {
            loaded = true;
            this.adModel = adModel;
            loadNativeAd(adModel.getTokenInfo().getToken());
        } catch (Exception e) {
            notifyResult(new AdResult().setErrorMessage(StringDecryptor.decrypt2(new byte[]{},114)).setErrorCode(402116).setSuccess(false).setAdType(AdConstants.AD_TYPE));
        }
    }

    /**
     * Has effect only after onADLoaded has stored a player; otherwise expressView keeps whatever
     * value it had.
     */
    @Override
    public void createView() {
        if (videoPlayer != null) {
            expressView = new ExpressVideoView(context, videoPlayer, adInfo.adId, adInfo.token, adInfo.positionId, this);
        }
    }

    /**
     * Each callback writes to or reads the outer instance's fields (videoPlayer, expressView,
     * adModel, adInfo), so it acts on the ad that created it.
     */
    private NativeAd.AdListener adListener = new NativeAd.AdListener() {

        @Override
        public void onADLoaded(List<VideoPlayer> videoPlayers) {
            // Only the first player in the list is used. An empty list, a null list or a null
            // first element all give the same failure result and report.
            if (videoPlayers != null && videoPlayers.size() > 0) {
                VideoPlayer player = videoPlayers.get(0);
                if (player != null) {
                    videoPlayer = player;
                    if (adModel != null) {
                        // The model's view data is applied before load() only when the ad came
                        // through startLoad; the token-less path leaves adModel as it was.
                        videoPlayer.setData(adModel.getViewData());
                    }
                    videoPlayer.load();
                } else {
                    notifyResult(new AdResult().setErrorMessage(StringDecryptor.decrypt2(new byte[]{},9)).setErrorCode(402116).setSuccess(false).setAdType(AdConstants.AD_TYPE));
                    ClickReporter2.report(adInfo.positionId, adInfo.token, StringDecryptor.decrypt2(new byte[]{},169), adInfo.adId, 0, 1, 2, 402116, StringDecoderB.decrypt2(new byte[]{},201), AdConstants.AD_TYPE, loaded);
                }
            } else {
                notifyResult(new AdResult().setErrorMessage(StringDecryptor.decrypt2(new byte[]{},9)).setErrorCode(402116).setSuccess(false).setAdType(AdConstants.AD_TYPE));
                ClickReporter2.report(adInfo.positionId, adInfo.token, StringDecryptor.decrypt2(new byte[]{},169), adInfo.adId, 0, 1, 2, 402116, StringDecoderB.decrypt2(new byte[]{},201), AdConstants.AD_TYPE, loaded);
            }
        }

        @Override
        public void onNoAD(AdLoadError adError) {
            // A null error is reported as code -1 with an empty message. The result gets the code
            // mapped by CodeStrings.parseCode, while the report keeps the raw code.
            int code = -1;
            String message = "";
            if (adError != null) {
                code = adError.getCode();
                message = adError.getMessage();
            }
            notifyResult(new AdResult().setErrorMessage(message).setErrorCode(CodeStrings.parseCode(code)).setSuccess(false).setAdType(AdConstants.AD_TYPE));
            ClickReporter2.report(adInfo.positionId, adInfo.token, StringDecryptor.decrypt2(new byte[]{},154), adInfo.adId, 0, 1, 2, code, message, AdConstants.AD_TYPE, loaded);
        }

        @Override
        public void onADExposure(VideoPlayer videoPlayer) {
            if (listener != null && expressView != null) {
                listener.onAdShow(expressView);
            }
            // The display time is measured from the inherited startTime field, not from the value
            // passed to startLoad.
            long shownMs = System.currentTimeMillis() - startTime;
            ClickReporter2.report(StringDecoderB.decrypt2(new byte[]{},80), String.valueOf(AdConstants.AD_TYPE), adInfo.adId, adInfo.token, adInfo.positionId, shownMs, 0, loaded);
            // A second report tied to the model is sent for the show event; the click handler
            // below does the same for clicks.
            ClickReporter2.report(adModel, AdReportType.SHOW, null, null);
        }

        @Override
        public void onADClicked(VideoPlayer videoPlayer) {
            if (listener != null && expressView != null) {
                listener.onAdClick(expressView);
            }
            ClickReporter2.report(StringDecoderB.decrypt2(new byte[]{},175), String.valueOf(AdConstants.AD_TYPE), adInfo.adId, adInfo.token, adInfo.positionId, 0, false, loaded);
            ClickReporter2.report(adModel, AdReportType.CLICK, null, null);
        }

        @Override
        public void onRenderSuccess(VideoPlayer videoPlayer) {
            notifyResult(new AdResult().setAdType(AdConstants.AD_TYPE).setSuccess(true));
            ClickReporter2.report(adInfo.positionId, adInfo.token, StringDecryptor.decrypt2(new byte[]{},34), adInfo.adId, 0, 1, 1, -10000, "", AdConstants.AD_TYPE, loaded);
        }

        // The failed player is destroyed after the failure result is sent; the stored videoPlayer
        // field is not cleared.
        @Override
        public void onRenderFail(VideoPlayer vp) {
            notifyResult(new AdResult().setErrorMessage(StringDecoderB.decrypt2(new byte[]{},78)).setErrorCode(402116).setSuccess(false).setAdType(AdConstants.AD_TYPE));
            if (vp != null) {
                vp.destroy();
            }
            ClickReporter2.report(adInfo.positionId, adInfo.token, StringDecryptor.decrypt2(new byte[]{},85), adInfo.adId, 0, 1, 2, 402116, StringDecoderB.decrypt2(new byte[]{},203), AdConstants.AD_TYPE, loaded);
        }

        @Override
        public void onADClosed(VideoPlayer videoPlayer) {
            if (listener != null && expressView != null) {
                listener.onAdClose(expressView);
            }
        }

        // Leaving the application triggers no callback and no report.
        @Override
        public void onADLeftApplication(VideoPlayer videoPlayer) {
        }
    };
}
