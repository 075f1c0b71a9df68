/*
 * Extends UnityPlayerActivity to host the Unity player, and every method it declares is native, so
 * its behaviour is reached through JNI rather than through Java bodies. Loading the class runs one
 * static block in a fixed order: first t1mnq7s.classesInit0, then the anonymous LifecycleOwner
 * class's own static block, then a single GameLifecycle built around that owner and shared by all
 * instances. Android drives the overridden lifecycle, input, permission and result callbacks.
 * EventBus delivers Settings2, TaggedArgs and String events to the @Subscribe handlers on the main
 * thread once an instance is registered. Per-instance Java state is TAG, gameManager, two click
 * fields and three public lists, and the helper Runnable and callback classes in this package hold
 * an instance in their owner field.
 */
package com.game;

import app.ads.crypto.StringDecoderB;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.util.t1mnq7s;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bridge.UnityBridge;
import com.app.task.TaggedArgs;
import com.app.task.Settings2;
import com.app.task.GameLifecycle;
import com.app.task.PrivacyPolicyManager;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;

import callback.BoxCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameActivity extends UnityPlayerActivity implements UnityBridge {

    /**
     * Static and created once per class load, so this owner outlives any single activity instance.
     * Its Lifecycle comes from its own native getLifecycle.
     */
    private static final LifecycleOwner LIFECYCLE_OWNER;
    /**
     * Shared by every GameActivity in the process, so an activity recreated after a configuration
     * change gets this same object rather than a new one.
     */
    private static final GameLifecycle GAME_LIFECYCLE;

    static {
        // Runs before either static field is assigned, so code reached from here sees
        // LIFECYCLE_OWNER and GAME_LIFECYCLE as null.
        t1mnq7s.classesInit0(147);
        // Creating this anonymous class first initializes it, which runs its own static block.
        // That classesInit0 call therefore comes after the outer one and before GameLifecycle is
        // built.
        LIFECYCLE_OWNER = new LifecycleOwner() {
            static {
                t1mnq7s.classesInit0(116);
            }

            // Declared @NonNull, so the native body is expected to return a Lifecycle object
            // rather than null.
            @Override
            @NonNull
            public native Lifecycle getLifecycle();
        };
        GAME_LIFECYCLE = new GameLifecycle(LIFECYCLE_OWNER);
    }

    /**
     * Static, so it can be called without a GameActivity instance, even before one is created.
     */
    public static native void contentLayoutMoveUp();

    /**
     * An instance initializer: StringDecoderB.decode runs once per GameActivity, after the
     * UnityPlayerActivity constructor returns, so TAG is still null while the superclass
     * constructor runs.
     */
    private String TAG = StringDecoderB.decode(new byte[]{-60, -86, -61, -108, -10, -73, -44, -96, -55, -65, -42, -94, -37}, 145);

    /**
     * Package-private and not assigned by any Java code here, so it stays null unless native code
     * or another class in com.game sets it.
     */
    PrivacyPolicyManager gameManager;
    /**
     * Both fields start at 0 when an instance is created. They are private and no Java line writes
     * them, so any other value comes from native code or reflection.
     */
    private long clickStartTime;
    private int clickTime;

    /**
     * The three lists start empty for each instance and are public, so any class holding the
     * activity can change them. ArrayList has no locking, so mixing main-thread and worker-thread
     * access needs outside synchronization.
     */
    public ArrayList<Integer> payList = new ArrayList<>();
    public ArrayList<String> tradeList = new ArrayList<>();
    public ArrayList<String> tradeInfoList = new ArrayList<>();
    public native int[] GetPayList();
    /**
     * Private, so no other Java class can call it. Its parameters mirror the requestCode,
     * permissions and grantResults of onRequestPermissionsResult, plus one extra int.
     */
    private native void requestPermissionsCallUnity(int requestCode, String[] permissions, int[] grantResults, int flag);

    /**
     * Android calls this instead of recreating the activity only for changes that the manifest
     * lists in configChanges. Other changes destroy and rebuild the instance, which resets its
     * lists and click fields.
     */
    @Override
    public native void onConfigurationChanged(Configuration newConfig);
    /**
     * As with onCreate, onStart, onResume, onPause and onStop, the native body replaces
     * UnityPlayerActivity's version, which runs only if the native code calls super. Android
     * throws SuperNotCalledException if that call is missing.
     */
    @Override
    public native void onDestroy();

    public native String[] GetLostTradeIdList();
    public native String[] GetLostTradeInfoList();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public native void adevent(Settings2 config);

    /**
     * Overrides the inherited back handling, which now runs only if the native body calls super.
     */
    @Override
    public native void onBackPressed();

    /**
     * EventBus picks the handler by the class of the posted object: posting a TaggedArgs reaches
     * this method, and posting a String reaches event(String) below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public native void event(TaggedArgs event);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public native void event(String event);

    public native String getNativeData(String key);

    public native void shockPhone();

    public native void shockPhoneTime(long duration);

    /**
     * savedInstanceState is null on a fresh launch and non-null when Android recreates the
     * activity, for example after process death or after a configuration change it does not
     * handle.
     */
    @Override
    public native void onCreate(Bundle savedInstanceState);

    /**
     * The lifecycle runs onCreate, onStart, onResume on the way in and onPause, onStop, onDestroy
     * on the way out. onStart and onStop can repeat as the activity is shown and hidden.
     */
    @Override
    public native void onStart();

    public native void showTipDialog(String title, String message);

    public native boolean openNotificationSettings();

    public native void startLevel(String levelInfo);

    public native void finishLevel(String levelInfo, String resultInfo);

    public native void failLevel(String levelInfo, String errorInfo);

    public native void openDB();

    public native void exposure(String eventName, String eventInfo);

    /**
     * Sees every touch before the Unity view does. Returning true marks the touch consumed, and
     * views receive it only if the native body passes it on through super.
     */
    @Override
    public native boolean dispatchTouchEvent(MotionEvent ev);

    public native void ohayooInitCallBack(String appId, String channelId, String appKey, String userId, String userName);

    public native int getCurBatteryLev();

    public native int getDefaultPayType();

    public native String getAppName();

    public native String getAndroidId();

    public native String getCLsn();

    public native String getLsn();

    public native String getAppid();

    public native String getAppKey();

    public native String getPrjid();

    public native String getChannel();

    public native String getSubChannel();

    public native String getImei();

    public native String getImsi();

    public native String getDnid();

    public native String getLanguage();

    public native String getCountry();

    public native String getIp();

    public native String getCity();

    public native String getSignature();

    public native int getMusicVolume();

    public native void checkOrderId(String orderId);

    public native void replenishmentPayOrder();

    public native void useCDKey(String cdKey);

    public native void kafkaReport(int logType, String logMsg);

    public native void getLostOrderData();

    public native void getLostOrderDataV3();

    public native int getBannerHeight(String scene);

    public native int getQuestionResState();

    public native int getHideAdFlag();

    public native void getProdouctData();

    public native int getSurveyResState();

    public native int authState();

    public native String getScreenSafeRect();

    public native boolean getAuditSwitch();

    public native void getOrderData(String orderId);

    public native void updateOrderState(String orderId);

    public native void closeMSGAD(String adSlot);

    public native void getAccountLevel();

    public native void openActivityNotice();

    public native void closeAccount();

    public native void wordFilterUpdate();

    public native String wordFilter(String data);

    public native void ohayooSetInitCallback();

    public native void netCashAwardCoins(int coins);

    public native void setTrackArtifact(String value);

    public native void showYXDebugDialog();

    public native String getTasksActvitys();

    public native void getUserInfo(int loginType);

    public native boolean CDKeyIsSupport();

    public native void netCashGetPigglyInfo();

    public native void setDomainType(int type);

    public native int getMarketType();

    /**
     * Overloaded with setGameSystemUrl(String) below: a call with two Strings comes here and a
     * call with one goes there, each to its own native body.
     */
    public native void setGameSystemUrl(String url, String backupUrl);

    public native void getMailConfig(String scene);

    public native void netCashGetPiggly();

    public native void orderPayWithType(String goodId, int num, int payType, String reserved);

    public native void openMiniProgram(String userName, String path);

    public native void openYsAd(String adSlot, int currentLeft, int currentTop, int currentRight, int currentBottom);

    public native void getOrderDataV3(String orderId);

    public native void updateOrderStateV3(String orderId);

    public native String getXyxConfigString();

    public native void requestXyxConfig(String configKey);

    public native void openNewIntegralActivity(String activityKey);

    public native void setGameSystemUrl(String url);

    /**
     * The fifth parameter tells the two gameSystemReport overloads apart: a String there selects
     * this one and a HashMap the next. A bare null in that slot matches both and will not compile
     * without a cast.
     */
    public native void gameSystemReport(String channelId, int eventCode, int gameLevel, int loginTime, String userName, String contact, String extraInfo);

    public native void gameSystemReport(String channelId, int eventCode, int gameLevel, int loginTime, HashMap<String, String> params, String userName, String contact);

    /**
     * The ninth parameter separates this overload from the next one, a String here and a HashMap
     * there. gameSystemQuery(String) further down takes a single argument.
     */
    public native void gameSystemQuery(String channelId, String queryKey, String password, String telephone, int loginTime, int gameLevel, int eventCode, int serverId, String thirdPartyToken, String extraInfo, String token, String slotId);

    public native void gameSystemQuery(String channelId, String queryKey, String password, String telephone, int loginTime, int gameLevel, int eventCode, int serverId, HashMap<String, String> params, String extraInfo, String token, String slotId);

    /**
     * gameSystemLogin has three overloads. This one and the next both take eleven arguments and
     * differ at the eighth, String or HashMap. The third adds a roleId String in fourth place, for
     * twelve arguments.
     */
    public native void gameSystemLogin(String userId, String userType, String serverId, int age, int level, int vipLevel, int registerTime, String thirdPartyToken, String serverUrl, String uuid, String reportUserName);

    public native void gameSystemLogin(String userId, String userType, String serverId, int age, int level, int vipLevel, int registerTime, HashMap<String, String> params, String serverUrl, String uuid, String reportUserName);

    public native void gameSystemLogin(String userId, String userType, String serverId, String roleId, int age, int level, int vipLevel, int registerTime, HashMap<String, String> params, String serverUrl, String uuid, String reportUserName);

    public native void gameSystemRegister(String userId, String userType, String serverId, int age, int level, int vipLevel, int registerTime, HashMap<String, String> params, String serverUrl, String uuid, String reportUserName);

    public native void gameSystemBind(String channelId, String token, String accessToken, String openId, String thirdPartyToken, int loginType);

    public native void getVerForNet();

    public native void getChatList();

    public native void pullLaunchAppList(String salt);

    public native void initGameConfig(int configType);

    public native boolean redeemEnable();

    public native void checkAndShowDialogIfBlacklist();

    public native void getWeChatInfo(int userLevel);

    public native void getCashConfig();

    public native void updateADCfg();

    public native boolean isAdTypeExist(String adType);

    public native String getBuyUserId();

    public native String getBuyChannel();

    public native void closeAutoPos(String adSlot);

    public native String getDefaultFeeInfo();

    public native String getFeeInfoByType(int feeType);

    /**
     * getDefaultFeeItem(3) binds to this int form and getDefaultFeeItem("3") to the String form.
     * The second argument of getFeeItemByTypeAndId splits the same way.
     */
    public native String getDefaultFeeItem(int itemCount);
    public native String getDefaultFeeItem(String itemId);

    public native String getFeeItemByTypeAndId(int feeType, int itemCount);
    public native String getFeeItemByTypeAndId(int feeType, String itemId);

    public native String nativeGetConfigString();

    public native void pvpLogin(String userId, String userType, String privateKey);

    public native void pvpBindWX(String openId, String userType, String privateKey);

    public native void inviteVisit();

    public native void getUserInfoResultCallUnity(boolean status, String data);

    public native void openAutoPos(String adSlot);

    /**
     * Called instead of onCreate when an existing instance is reused for a new launch, as with
     * singleTop or singleTask. getIntent() still returns the earlier Intent unless
     * setIntent(intent) is called.
     */
    @Override
    public native void onNewIntent(Intent intent);

    public native String getUpdateInfo();

    public native String getLaunchOption();

    /**
     * requestCode is the value given to startActivityForResult, and resultCode is usually
     * RESULT_OK (-1) or RESULT_CANCELED (0). data can be null.
     */
    @Override
    public native void onActivityResult(int requestCode, int resultCode, Intent data);

    public native void inviteGetRankInfo();

    public native void inviteShare();

    public native boolean grantedPermission(String permission);

    /**
     * amount is a float, so a value such as 0.1 arrives as about 0.100000001. Comparing or
     * formatting it exactly needs rounding first.
     */
    public native void inviteWithDraw(int type, float amount);

    public native String getOaid();

    public native void sumbitRankData(String leaderboardId, int rankType, int pageIndex, int pageSize, int sortOrder);

    public native void ohayooGetAbConfig(String configKey);

    public native void showMsgAD(String adSlot, String extraData);

    public native String getConfigVigameValue(String configKey);

    public native String getAdPositionParam(String key, String defaultValue);

    public native void closeAd(String adPosition);

    public native void getGameNoticeConfig();
    public native void getLoginNoticeConfig();

    public native void upLoadFile(String userId, String ossKey);
    public native void getBlackConfig(String key);
    public native void setSceneName(String sceneName);

    public native void setLogFlag(boolean logEnabled);
    public native void getUserSysInfo(String userId);

    /**
     * hasFocus turns false when a dialog, the notification shade or a system window takes input
     * focus, even though the activity stays resumed.
     */
    @Override
    public native void onWindowFocusChanged(boolean hasFocus);

    public native void gameHolidays();

    public native void requestNetCashInfoCallUnity(int amount, String orderId, String extraInfo);

    public native void requestPvpInfoCallUnity(int amount, String orderId, String extraInfo);
    public native void requestInviteInfoCallUnity(int amount, String orderId, String extraInfo);
    public native void requestHbGroupInfoCallUnity(int amount, String userId, String extraInfo);
    /**
     * orderPay has many overloads, chosen by argument count and by an int or String first
     * argument. orderPay(7, 2) comes here, while orderPay(7) and orderPay("7") reach other forms.
     */
    public native void orderPay(int goodId, int payType);
    public native void inviteADReport(int status);

    public native void getDhmInfo(String key);

    public native void getInviteInfo();
    public native void getInviteDrawList(int pageIndex, int pageSize);
    public native void getInviteDevoteList(int pageIndex, int pageSize);
    public native void pvpWithDraw(String drawId);
    public native void pvpWithDrawList(int pageIndex, int pageSize);

    public native void netCashBindAL(String alipayAccount);

    public native void setALiYunUpData(String ossKey);

    public native void netCashQuickAward(int coinAmount, String orderId, int retryCount);
    public native void netCashWXLogin(String wxOpenId, String wxAccessToken, String realName, String countryCode);

    public native void applicationExit();
    public native void msgAdResultCall(String adType);

    /**
     * Called after onStart, and again each time the activity returns to the foreground after being
     * paused.
     */
    @Override
    public native void onResume();
    public native void setCommonParameter(String adId);

    public native void openClientCenter(String contentId, String contentKey, boolean isShowChat);

    public native void getHbGroupMsg(int operationType, String operationParams);

    public native void netCashLogin();

    public native void netCashGetCoins();
    public native void netCashGetUserInfo(String userInfo, String PageTitle);
    public native void netCashGetRecordRequire(String PageTitle);
    public native void netCashGetNewWithDraw(String orderId,String productID,float value);
    public native void netCashEnterWallet();
    public native void netCashGetWithDrawConfig();
    public native void netCashBindWX(String realName, String territory, String thridToken, String pageTitle);

    /**
     * The two netCashLimitWithdraw overloads differ by count: three arguments with a String id
     * first come here, and two arguments, an int and a float, reach the later form.
     */
    public native void netCashLimitWithdraw(String id, int minAmount, float maxAmount);

    public native void netCashCustomWithDraw(String orderId,float value);
    /**
     * An int third argument selects the next overload as an exact match. A float selects this one,
     * and so does a long, because long widens to float but not to int. For example, (a, b, 5) goes
     * to the int form, while (a, b, 5f) and (a, b, 5L) come here.
     */
    public native void netCashGetRequireWithDraw(String orderId, String pageTitle, float realAmount);
    public native void netCashGetRequireWithDraw(String roleId, String extraInfo, int delay);

    public native void getQuestionWinConfig();

    public native void setAuthForceClose(boolean enabled);

    public native void requestGetSceneNameCallUnity();

    public native void setDebug(boolean enabled);

    public native void onPageStart(String userId);
    public native void onPageEnd(String userId);

    public native String getAssetsFileData(String filePath);

    public native void onAdStart(boolean adType, String reserved);
    public native void pvpReceiveAward(String bountId);

    public native void requestSurveyCallUnity(String taskId, String userId);

    public native void unshippedCallUnity(String pid, String from);

    public native void registerBoxCallback(BoxCallback callback);

    /**
     * onPause comes before onStop, and the next activity does not resume until it returns, so slow
     * work here delays that screen.
     */
    @Override
    public native void onPause();

    public native String getCustomSwitch(String key);

    public native void showToast(String priceId);

    /**
     * Runs once the activity is no longer visible. On its own it does not mean the activity will
     * be destroyed, since onRestart and onStart can follow.
     */
    @Override
    public native void onStop();

    public native void AdClickedCall(String adName);

    /**
     * Takes the same Settings2 type that adevent receives through EventBus, but as a direct call
     * rather than a posted event.
     */
    public native void AdResultCall(boolean success, Settings2 adParam);

    public native void ClearPayList(int payId);

    public native void ClearTradeIdList(String tradeId);

    public native void ClearTradeInfoList(String tradeInfo);

    public native void OpenWebGLGame(String gameUrl);

    public native void PayResultCallUnity(String result, String orderId, String payId, String message);

    public native void TJBonus(double amount, int source);

    public native void TJBonus(String item, int count, double price, int source);

    public native void TJBuy(String item, int count, double price);

    public native void TJChargeResult(String orderId);

    /**
     * TJCustomEvent has three forms: one String, two Strings, or a String and a HashMap.
     * TJCustomEvent(id, null) matches both two-argument forms and needs a cast.
     */
    public native void TJCustomEvent(String eventId);

    public native void TJCustomEvent(String eventId, String label);

    public native void TJCustomEvent(String eventId, HashMap<String, String> params);

    public native void TJEventValue(String eventId, String label, int value);

    public native void TJEventValue(String eventId, HashMap<String, String> params, int value);

    /**
     * TJPay(6, 60, 1) widens the two ints to double and binds here, while passing Strings binds to
     * the String form below. TJPayAndBuy splits the same way.
     */
    public native void TJPay(double money, double coin, int source);

    public native void TJPay(String money, String coin, int source);

    public native void TJPayAndBuy(double money, String item, int count, double price, int source);

    public native void TJPayAndBuy(String money, String item, int count, String price, int source);

    public native void TJPayCharge(String orderId, int money, int payType);

    public native void TJProfileSignIn(String userId, String provider);

    public native void TJProfileSignOff();

    public native void TJUse(String item, int count, double price);

    public native void abConfigCallUnity(String config);

    public native void accountLevelUnity(String level);

    public native void authCertifyCallUnity(String result);

    public native void boxCallUnity(int type, String data);

    public native void cashMoney(int type, String orderId, String account, float amount, int channel);

    public native void certification(String name, String idCard);

    public native boolean checkHasCutout();

    public native String consumePayOrder(String orderId);

    public native void coolSplashCallUnity(String event, String data);

    public native void d(String tag, String message);

    public native void downloadApp(String url);

    public native void gameSystemQuery(String query);

    public native void getAccountInfo();

    public native String getAutoNodeInfo();

    public native int getButtonType(int buttonId);

    public native int getChargeStatus();

    public native String getConfigValue(String key);

    public native boolean getConsumeOrderSwitch();

    public native long getElapsedRealtime();

    public native int getGiftCtrlFlagUse(int giftId);

    public native String getHostUrl(String key, String defaultValue);

    public native void getIntegralData();

    public native int getIsHarmonyOs();

    public native boolean getKeyEnable();

    public native int getNetState();

    public native String getOpenGLVersion();

    public native String getPkgName();

    public native void getProdouctDataV3();

    public native String getRedPacketSwitch();

    public native String getRemoteUrl(String key, String defaultValue);

    public native void getReportUserData();

    public native void getSurveyVerForNet();

    public native void getSurveyWinConfig();

    public native String getUnshippedOrderList();

    public native void getUnshippedOrderListInThread();

    public native String getUuid();

    public native String getVerName();

    public native int getVideoLimitOpenNum();

    public native String getWifiSSID();

    public native void hideUpdateWin();

    public native boolean identityCardVerification(String idCard);

    public native void init();

    public native void inviteBindWX(String openId, String accessToken, String nickName, String avatarUrl);

    public native void inviteLogin();

    public native void invitePassReport(int level);

    public native boolean isAdBeOpenInLevel(String adName, int level);

    public native boolean isAdReady(String adName);

    public native boolean isBillingPointExist(String payId);

    public native boolean isExistModule(String moduleName);

    public native boolean isMoreGameBtn();

    public native boolean isPatch();

    public native boolean isPayReady();

    public native boolean isSupportExit();

    public native boolean isSupportSocialAgent(int agentType);

    public native void login(int loginType);

    public native void loginAndGetUserInfo(int loginType);

    public native void loginResultCallUnity(boolean success);

    public native void netCashAliWithDraw(String account, String realName, String withdrawId, float amount, String phone, String code, String extraInfo);

    public native void netCashLimitWithdraw(int withdrawId, float amount);

    public native void netCashWithDrawCoins(String withdrawId, int coins, float amount);

    public native void netCashWithdraw(int withdrawId, float amount);

    public native void netCashWithdraw(String type, int withdrawId, float amount);

    public native void notifyNotification(int notificationId, String content, long delay, int repeat, HashMap<String, String> params);

    /**
     * Returning true marks the key as handled. Returning false lets Android apply its default
     * handling for that key code.
     */
    @Override
    public native boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * Paired with onKeyDown: Android calls it when the key is released, and the same true-or-false
     * rule applies.
     */
    @Override
    public native boolean onKeyUp(int keyCode, KeyEvent event);

    /**
     * grantResults lines up with permissions by index, and each entry is PERMISSION_GRANTED (0) or
     * PERMISSION_DENIED (-1). Both arrays can be empty when the request was interrupted.
     */
    @Override
    public native void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public native void openActivityPage();

    public native void openActivityWeb(String title, String url);

    public native void openAd(String adName);

    public native void openAd(String adName, int x, int y, int width, int height);

    public native void openAppraise();

    public native void openAuth();

    public native int openDeepLink(String link);

    public native void openDialogWeb(String title, String url);

    public native void openExitGame();

    public native void openFeedback();

    public native void openFeedback(String content);

    public native void openFeedback(String content, String contact);

    public native void openInnerUrl(String url);

    public native void openIntegralActivity();

    public native void openMarket(String packageName);

    public native void openMarketPlus(String packageName, String extraInfo);

    public native void openMoreGame();

    public native void openNewIntegralActivityV3(String activityKey);

    public native void openPrivacyPolicy();

    public native void openQuestionH5(String url);

    public native void openQuestionnaire(String url);

    public native void openRank();

    public native void openSurveyH5(String url);

    public native void openUrl(String url);

    public native void openUserAgreement();

    public native void openUserAgreementByWeb();

    public native void openUserAgreementNoCompany();

    public native void openWxCustomer(String corpId, String url);

    public native void openWxCustomerResultCallUnity(String result, String message);

    public native void openYsAd(String adSlot, int left, int top, int right, int bottom, int style);

    public native int openZfbDp();

    public native void orderPay(int payId);

    public native void orderPay(int payId, int price, int payType, String userData);

    public native void orderPay(int payId, int price, String userData);

    public native void orderPay(int payId, int price, String payDesc, String orderId, int payType, String userData, String productId, String extraInfo);

    public native void orderPay(int payId, int price, String payDesc, String orderId, int payType, String userData, String productId, String extraInfo, String reserved);

    /**
     * orderPay(7, null) matches both orderPay(int, String) and orderPay(int, HashMap), so Java
     * rejects it as ambiguous unless the null is cast.
     */
    public native void orderPay(int payId, String userData);

    public native void orderPay(int payId, HashMap<String, String> params);

    public native void orderPay(String payId);

    public native void orderPay(String payId, int payType);

    public native void orderPay(String payId, int price, int payType, String userData);

    public native void orderPay(String payId, int price, String userData);

    public native void orderPay(String payId, int price, String payDesc, String orderId, int payType, String userData, String productId, String extraInfo);

    public native void orderPay(String payId, int price, String payDesc, String orderId, int payType, String userData, String productId, String extraInfo, String reserved);

    public native void orderPay(String payId, String userData);

    public native void orderPay(HashMap<String, String> params);

    public native void orderPayWithType(int goodId, int num, int payType, String reserved);

    public native void pvpAdReport(int type);

    public native void pvpGameStart(String gameId);

    public native void pvpTicketReport(int type, int count);

    public native void questionnaireUnity(boolean completed);

    public native void reportAbTestAction(String action);

    public native void reportBalance(int type, int balance);

    public native void reportIntegral(String data);

    public native void reportUserData(String data);

    public native void reportUserDataCallUnity(String type, int code, String message);

    public native void reportUserGameInfo(String roleId, String roleName, int roleLevel, String serverId, String serverName, String partyName, int vipLevel, int power, String extraInfo);

    public native void requestAliyunOSSCallUnity(String url, boolean success);

    public native void requestApkUpdateCallUnity(String data);

    public native void requestCDKeyCallUnity(String code, String result, String message);

    public native void requestCashInfoCallUnity(int type, int code, String data);

    public native void requestGameParamCallUnity(String data, int code);

    public native void requestGetNodeInfoCallUnity();

    public native void requestIntegralDataCallUnity(String type, String data);

    /**
     * Its single String parameter makes this a new method, not an override of
     * Activity.requestPermissions(String[], int).
     */
    public native void requestPermissions(String permissions);

    public native void requestPushInfoCallUnity(boolean enabled);

    public native void requestQuestionCallUnity(String type, String data);

    public native void setAccountId(String accountId);

    public native void setConsumeOrderSwitch(boolean enabled);

    public native void setGameName(String gameName);

    public native void setHideAdFlag(int flag);

    public native void setKeyEnable(boolean enabled);

    public native void setNodeInfo(String nodeInfo);

    public native void setPayWxFirst();

    public native void setPayZfbFirst();

    public native void setTjParameter(String parameter);

    public native void share(String content);

    public native void share(HashMap<String, String> params);

    public native void showCdKeyDialog(String code);

    public native void showPayFailDialog();

    public native void test();

    public native void xyxAdClickExposure(boolean clicked, String adName);
}
