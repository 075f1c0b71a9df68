/*
 * Holds one loaded reward ad and shows it. showAd and showCachedAd both funnel into
 * showAdInternal. That method reports exposure, hands the ad and its items to adListener, and
 * rejects the show if no ad is loaded, one is already showing, or the load has expired. Otherwise
 * it marks the ad as showing, opens the page or video route according to openMode, and reports the
 * show. Errors and events reach eventBus through dispatchEvent. Event 5002 is sent only once per
 * object id, tracked in shownIds. Accessors fall back to defaults while rewardAd is null.
 */
package ad.reward;

import app.payload.AdManager;

import app.context.AppContext;

import app.util.InfoProvider;
import app.util.Logger;
import app.util.MainThreadExecutor;
import app.util.SettingsCache;
import app.util.TimeUtils;

import service.ServiceRegistry;
import service.AdCallback;
import ad.view.AdRequestParams;
import service.TypeCapture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import report.ReportManager;
import rewardcore.RewardIntentLauncher;

import component.RewardListener;

import app.activities.Placeholder;

import provider.VideoAd;

import report.ReportInfo;
import report.LogSink;

import app.ads.AdStub;

import adconfig.AdContext;
import types.AdType;
import adconfig.AdSlot;

import model.AdData;
import model.AdObject;

import yaq.gdtadv;

public class RewardVideoAd implements VideoAd, ReportManager.ReportCallback, AdCallback {

    static {
        // Runs once, when the class is first loaded, before any instance exists.
        AdManager.getInstance().register(AdType.REWARDVIDEOAD);
    }

    /**
     * A null value means no ad is loaded, and every accessor below then returns a fallback.
     */
    public AdObject rewardAd;
    /**
     * Records, per object id, that event 5002 was already sent so that dispatchEvent drops
     * repeats. A null object is stored under the empty-string key.
     */
    public Map<String,Boolean> shownIds = new HashMap<>();
    public static final String TAG = RewardVideoAd.class.getSimpleName();
    public boolean rewardEarned;
    public AdRequestParams adParams;
    /**
     * This is set true before navigation, read by isValid, and makes a second show fail with 4015.
     */
    public volatile boolean showing = false;
    /**
     * Passed to TimeUtils.isExpired by isTimeout. An expired load makes showAdInternal fail with
     * 5012.
     */
    public long loadTime;
    /**
     * When non-null, this receives the ad and its items on every show and makes getOpenModeCode
     * return 3.
     */
    public app.task.TaskDispatcher<AdObject> adListener;
    public adevent.AdEventHandler eventBus;
    public String extraData;
    public RewardReporter reporter = new RewardReporter();
    /**
     * Only PAGE selects the reward page. Any other value, null included, takes the video route.
     */
    public AdOpenMode openMode;
    public ReportInfo reportInfo;
    public request.AdRequestInfo adInfo;
    public AdSlot adSlot;
    /**
     * Only whether this is empty matters; it picks the hundreds digit of the action type in
     * reportAdShow.
     */
    public String pageUrl;

    public static final TypeReference<AdObject> typeToken = new TypeReference<AdObject>() {
    };

    @Override
    public void setRewardEarned(boolean rewardEarned) {
        this.rewardEarned = rewardEarned;
    }

    @Override
    public void onPlaceholder(Placeholder placeholder) {

    }
    /**
     * 发送Taskpage跳转回调
     */
    public final void openTaskPage(AdObject object) {
        // Looks up the service registered for this object's id and observes its result with a
        // capture bound to this instance.
        ServiceRegistry.getService(object.getObjectId(), ads.provider.NamedAdSource.class).getName()
                .observe(new TypeCapture<String>(this) {
        });
    }

    /**
     * 发送DetailPage跳转回调
     */
    public final void openDetailPage(AdObject object) {
        ServiceRegistry.getService(object.getObjectId(), detail.DetailPageListener.class).open()
                .observe(new TypeCapture<Object>(this) {
        });
    }

    /**
     * 发送VideoPage跳转回调
     */
    public final void openVideoPage(AdObject object) {
        ServiceRegistry.getService(object.getObjectId(), adshow.AdShowListener.class).onShow()
                .observe(new TypeCapture<Void>(this) {
        });
    }

    /**
     * 跳转RewardPage页面
     */
    public final void jumpToRewardPage(final AdObject object, Context context, boolean userClick) {
        Logger.verbose(TAG, "jumpToRewardPage");
        Intent intent = new Intent();
        // The target activity class name comes from InfoProvider.getSecondary, and the extras tell
        // it to act as the reward page.
        intent.setClassName(context, InfoProvider.getSecondary());
        intent.putExtra("gdt_activity_delegate_name", "rewardPage");
        intent.putExtra("appid", object.getAppId());
        intent.putExtra("clickStartTime", System.currentTimeMillis());
        intent.putExtra("objectId", object.getObjectId());
        RewardListener rewardListener = ServiceRegistry.getService(object.getObjectId(), RewardListener.class);
        // The listener hears about the launch before the activity is started.
        rewardListener.onLaunch(object);
        if (userClick) {
            // NEW_TASK is added only for userClick. showCachedAd passes true with the application
            // context, and Android needs this flag to start an activity from a non-Activity
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // If the start throws, the method returns early and this instance is never registered,
            // so no callbacks arrive for a page that never opened.
            context.startActivity(intent);
        } catch (Exception e) {
            // 启动失败时不注册回调
            return;
        }
        rewardListener = ServiceRegistry.getService(object.getObjectId(), RewardListener.class);
        rewardListener.register(this);
    }

    /**
     * 跳转videoPage页面
     */
    public final void jumpToRewardVideo(AdObject object, Context context, boolean userClick) {
        Logger.verbose(TAG, "jumpToRewardVideo");
        // Registration happens before the observers and the launch, so callbacks fired during the
        // launch already reach this instance.
        RewardListener rewardListener = ServiceRegistry.getService(object.getObjectId(), RewardListener.class);
        rewardListener.register(this);
        openVideoPage(object);
        openTaskPage(object);
        openDetailPage(object);
        RewardIntentLauncher.launch(context,object,userClick);
    }

    public void showCachedAd() {
        // Uses the application context with userClick true, which makes the page route add
        // NEW_TASK.
        showAdInternal(AppContext.getInstance().getAppContext(), true);
    }

    public String[] getAdIdArray() {
        // Always returns a one-element array, with the empty string when no ad is loaded.
        String[] result = new String[1];
        AdData ad = rewardAd;
        if (ad == null) {
            result[0] = "";
        } else {
            result[0] = ad.getAdId();
        }
        return result;
    }

    public boolean hasAd() {
        AdData ad = rewardAd;
        // False both when no ad is loaded and when the loaded ad reports itself unavailable.
        return ad != null && ad.isAvailable();
    }

    public String[] getAdTokenArray() {
        String[] result = new String[1];
        AdData ad = rewardAd;
        if (ad == null) {
            result[0] = "";
        } else {
            result[0] = ad.getToken();
        }
        return result;
    }

    public final boolean isTimeout() {
        return TimeUtils.isExpired(loadTime);
    }

    public int getAdPriority() {
        AdData ad = rewardAd;
        // Returns -1 as the no-ad marker.
        return ad == null ? -1 : ad.getAdTypeCode();
    }

    public final void dispatchError(int error) {
        // Sends the error code as the event's action through dispatchEvent with no ad object.
        dispatchEvent(null, error);
    }

    @Override
    public boolean isShowing() {
        return this.showing;
    }

    public final int getOpenModeCode() {
        // The result is added to the action type in reportAdShow, for example 200 + 3 = 203.
        return adListener != null ? 3 : 0;
    }

    @Override
    public AdRequestParams getAdParams() {
        return adParams;
    }

    public AdContext getAdContext() {
        return (AdContext) gdtadv.getobjresult(336, 0, this);
    }

    @Override
    public boolean isValid() {
        // An ad is valid only while it is not showing and its load time has not expired.
        return !isShowing() && !isTimeout();
    }

    public String getAdId() {
        AdData ad = rewardAd;
        return ad == null ? null : ad.getAdId();
    }

    @Deprecated
    public long getLoadTime() {
        return this.loadTime;
    }

    @Override
    public Map<String, Object> getExtras() {
        Map extrasMap;
        AdData ad = rewardAd;
        if (ad != null) {
            // Returns the ad's own map when an ad is loaded, otherwise a new empty map on each
            // call.
            extrasMap = ad.getExtraMap();
        } else {
            extrasMap = new HashMap<String, Object>();
        }
        return extrasMap;
    }

    @Override
    public void onRewardClose() {
        reporter.reportCompletion();
        // Runs after the completion report, with a null message and code 0.
        reportError(null, 0);
    }

    @Override
    public void onProgress(final int time) {
        final AdData ad = rewardAd;
        if (ad != null) {
            // Saves the progress time under the ad's storage key; the call is ignored when no ad
            // is loaded.
            SettingsCache.storeValue(ad.getStorageKey(), time);
        }
    }

    public void setExtraData(String data) {
        this.extraData = data;
    }


    public final void reportError(String message, int errCode) {
        gdtadv.getVresult(335, 0, this, message, errCode);
    }

    @Override
    public void onAdEvent(AdStub adStub) {

    }

    public final void reportAdShow() {
        AdData ad = rewardAd;
        if (ad == null) {
            return;
        }
        boolean hasPageUrl = true;
        boolean ready = ad.isReady();
        if (!ready) {
            System.currentTimeMillis();
            AppContext.getInstance().getNetworkProvider();
            ad.getStorageKey();

        }

        // A null or empty pageUrl counts as having no page URL.
        if (TextUtils.isEmpty(pageUrl)) {
            hasPageUrl = false;
        }
        // Example: with a non-empty pageUrl and adListener set, this is 2 * 100 + 3 = 203; with
        // neither, it is 1 * 100 + 0 = 100.
        int actionType = (hasPageUrl ? 2 : 1) * 100 +  getOpenModeCode();

        LogSink.report(1020053, reportInfo, 1, actionType, null);
        // Sent after the 1020053 report, with the ready flag and the page-URL flag as separate
        // values.
        AdReportHelper.reportClick(reportInfo, ready, hasPageUrl);
    }
    public static Map getShownIds(RewardVideoAd rewardVideoAd) {
        return rewardVideoAd.shownIds;
    }

    public static adevent.AdEventHandler getEventBus(RewardVideoAd rewardVideoAd) {
        return rewardVideoAd.eventBus;
    }
    @Override
    public void showAd(Activity activity) {
        // A null activity fails with 4001 before any exposure is reported.
        if (activity == null) {
            Logger.error("传入参数错误：showAD传入参数activity为空", null);
            dispatchError(4001);
            return;
        }
        showAdInternal(activity,false);
    }

    public void showAdInternal(Context context, boolean userClick) {

        // Exposure is reported before any check, so even rejected shows are counted.
        AdReportHelper.reportExposure(reportInfo);

        if (rewardAd != null && adListener != null) {
            AdContext adContext = getAdContext();

            adListener.dispatch(rewardAd, adContext, adInfo, adSlot, null, reportInfo);
            // The ad itself goes first, then each of its items cast to AdObject, all with the same
            // context and report info.
            for (int index = 0; index < rewardAd.getItemCount(); index++) {
                AdObject adObject = (AdObject) rewardAd.getItem(index);
                adListener.dispatch(adObject, adContext, adInfo, adSlot, null, reportInfo);
            }
        }
        // Checks run in order and the first match wins: no ad gives 4014, already showing gives
        // 4015, expired load gives 5012.
        int errorCode = 0;
        if (rewardAd == null) {
            errorCode = 4014;
        } else {
            if (showing) {
                errorCode = 4015;
            } else {
                if (isTimeout()) {
                    errorCode = 5012;
                }
            }
        }
        if (errorCode != 0) {
            dispatchError(errorCode);

            // The error is sent to the event bus and also reported as a status, using the same
            // code.
            AdReportHelper.reportStatus(reportInfo,errorCode);
            return;
        }

        // Set before navigation, so any further show attempt from this point is refused with 4015.
        showing = true;
        if (adListener != null) {
            adListener.dispatchDeferred(getAdContext(), adInfo, adSlot, reportInfo);
        }
        if (openMode != AdOpenMode.PAGE) {
            // Both routes receive the same context and userClick flag passed into this method.
            jumpToRewardVideo(rewardAd, context, userClick);
        } else {
            jumpToRewardPage(rewardAd, context, userClick);
        }
        // Runs after either route, including when the page route returned early because
        // startActivity failed.
        reportAdShow();
    }
    public final void dispatchEvent(final AdData adObject, final int actionType) {
        // The event work is handed to MainThreadExecutor.runOrPost rather than running inline, so
        // the bus is reached through that executor.
        MainThreadExecutor.runOrPost(new Runnable() {
            @Override
            public void run() {
                // Without an event bus nothing is sent and shownIds is left untouched.
                if (getEventBus(RewardVideoAd.this) != null) {
                    String idString;
                    if (actionType == 5002) {
                        if (adObject != null) {
                            Map shownMap = getShownIds(RewardVideoAd.this);
                            idString = adObject.getObjectId();
                            // A 5002 for an object id already marked as shown is dropped here.
                            if (Boolean.TRUE.equals(shownMap.get(idString))) {
                                return;
                            }
                        } else {
                            idString = "";
                        }
                        getShownIds(RewardVideoAd.this).put(idString, Boolean.TRUE);
                    }
                    // Every event goes out as type 107, carrying the action code, error or 5002,
                    // as its value.
                    getEventBus(RewardVideoAd.this).onEvent(new adevent.AdEvent(107, actionType));
                }
            }
        });
    }
    public int getAdPlatform() {
        AdData ad = rewardAd;
        return ad == null ? -1 : ad.getPlatform();
    }

    @Override
    public int getPriority() {
        AdData ad = rewardAd;
        return ad == null ? -1 : ad.getPriority();
    }

    public int getAdTimeoutMillis() {
        AdData ad = rewardAd;
        // Converts seconds to milliseconds, for example 30 becomes 30000; with no ad loaded it
        // returns 0.
        return ad == null ? 0 : ad.getTimeoutSeconds() * 1000;
    }
}
