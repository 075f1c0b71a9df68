package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.AdResult;
import com.vivo.mobilead.util.DensityUtils;

/**
 * A native express ad: loaded for the media app's position (or from a bid's ad), rendered into its
 * {@link VivoNativeExpressView}, with the result and the view's events going to the media app's
 * {@link UnifiedVivoNativeExpressAdListener}. A subclass loads and makes the view.
 */
public abstract class NativeExpressAdBase implements IBidding {
    /** The price of an ad that was not bid for. */
    public static final int PRICE_NOT_BID = -3001;

    /** The ids the ad's reports carry. */
    public static class AdInfo {
        public String positionId;
        public String token;
        public String adId;
    }

    protected final Context context;
    protected final AdParams adParams;
    protected final AdInfo adInfo = new AdInfo();
    protected AdModel adModel;
    protected UnifiedVivoNativeExpressAdListener listener;
    protected VivoNativeExpressView expressView;
    protected boolean loaded;
    protected long startTime;

    public NativeExpressAdBase(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
        if (adParams != null) {
            adInfo.positionId = adParams.getPositionId();
        }
    }

    public void setListener(UnifiedVivoNativeExpressAdListener listener) {
        this.listener = listener;
    }

    /** The ad of a won bid: its price, or {@link #PRICE_NOT_BID}. */
    @Override
    public int getPrice() {
        return adModel == null ? PRICE_NOT_BID : 0;
    }

    public abstract void loadAd();

    /** Loads the ad a bid won; {@code startTime} is when the load began. */
    public abstract void startLoad(AdModel adModel, long startTime);

    /** Makes {@link #expressView} for the loaded ad. */
    public abstract void createView();

    /**
     * The load's outcome: on success the view is made and handed to the listener as ready (the time of
     * showing counts from here); else the listener hears the error.
     */
    protected void notifyResult(AdResult result) {
        if (adModel != null) {
            adInfo.adId = adModel.getAdId();
            adInfo.token = adModel.getToken();
        }
        if (result.isSuccess()) {
            createView();
            startTime = System.currentTimeMillis();
            if (listener != null && expressView != null) {
                listener.onAdReady(expressView);
            }
        } else if (listener != null) {
            listener.onAdFailed(new VivoAdError(result.getErrorCode(), result.getErrorMessage()));
        }
    }

    /** The ad's width in px for the width the media app asked for (dp), at most the screen's; -1 when none was asked. */
    protected int resolveWidth(Context context, int widthDp) {
        if (widthDp <= 0) {
            return -1;
        }
        return Math.min(DensityUtils.dip2px(context, widthDp), DensityUtils.getScreenWidth(context));
    }
}
