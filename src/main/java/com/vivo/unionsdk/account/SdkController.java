/*
 * Turns calls from the host app (login, pay, recharge, sign-up payment, exit, real-name,
 * community, vibration and the assist view) into commands that CommandClient sends to a remote
 * service. It also routes that service's replies back to the callbacks the app gave. init sets up
 * the application context, a main-looper Handler, a PayProcess helper and a SessionController.
 * Until the session reports state 0, the login, pay, recharge and sign requests are parked in the
 * pending fields behind a loading dialog, and onSdkStarted replays them. Replies are matched to
 * stored callbacks by transaction, order, agreement or method key, and each callback is removed
 * once it has been answered.
 */
package com.vivo.unionsdk.account;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.sdkplugin.callback.PayCallback;
import com.vivo.sdkplugin.callback.VerifyListener;
import com.vivo.sdkplugin.model.MessageCache;
import com.vivo.sdkplugin.model.PushMessage;
import com.vivo.sdkplugin.model.SensitiveMasker;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.ActivityLifecycleHelper;
import com.vivo.unionsdk.AccountCache;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.StringResources;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.plugin.PluginServiceClient;
import com.vivo.unionsdk.plugin.Session;
import com.vivo.unionsdk.plugin.SessionController;
import com.vivo.unionsdk.account.state.ActivityStateListener;
import com.vivo.unionsdk.account.state.ActivityStateManager;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * A lazily created singleton. getInstance is its only synchronized member; the rest of its state
 * has no locking of its own, and many requests run their work as Runnables on the main-looper
 * Handler.
 */
public class SdkController {
    private static SdkController instance;
    /**
     * Supplies recharge transaction numbers through nextSerial, starting at 0.
     */
    private static int serialCounter;

    /**
     * The application context, set once by init. release sets it back to null; after that, methods
     * that test it return early, checkInitialized throws, and init may run again.
     */
    private Context context;
    /**
     * A helper that gates requests: its ability and version checks can veto login, pay, secretary
     * and vibration commands, and resetFlags clears its state after logout, exit, a failed sign or
     * a session restart.
     */
    private PayProcess assistController;
    /**
     * Created in init on the main looper. postToHandler silently drops work while this is null, so
     * any request posted before init is lost.
     */
    private Handler handler;
    /**
     * The host app type taken from VivoConfigInfo. Branches in this class compare it with 0, 1 and
     * 2, and doPay treats -1 as unset.
     */
    private int appType;
    private String packageName;
    /**
     * Reset to true in init and read by isEnabled and updateAssistView; no code in this class sets
     * it to false.
     */
    private boolean sdkEnabled = true;
    private boolean selfCheck = true;
    private SessionController sessionController;
    /**
     * Created on the first addAccountCallback and null until then; notifyAccountLogin skips
     * notification while it is null. Because it is a HashSet, adding the same callback twice keeps
     * one entry.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;
    private ActivityLifecycleHelper lifecycleHelper;
    /**
     * The one loading dialog shown while a request waits for the session. showLoading replaces it
     * on each call.
     */
    private ProgressDialog loadingDialog;
    /**
     * This field and the pending fields below hold the arguments of the request that was parked
     * while the session was not in state 0. onSdkStarted reads them according to pendingAction,
     * and only the last parked request survives.
     */
    private Activity pendingActivity;
    private VivoPayInfo pendingPayInfo;
    private VivoPayCallback pendingPayCallback;
    private int pendingPayMode;
    private SignPayInfo pendingSignInfo;
    private SignPayResultCallback pendingSignCallback;
    private VivoRechargeInfo pendingRechargeInfo;
    private String pendingLoginUserName;
    private String pendingLoginOpenId;
    private String pendingLoginExtra;
    private String pendingLoginCallbackKey;
    /**
     * The assist view's width at index 0 and height at index 1. updateAssistView loads it lazily
     * from SdkConfig, or setAssistViewSize sets it.
     */
    private int[] assistViewSize;
    private VivoCommunityCallback communityCallback;
    /**
     * Built once by onSdkStarted and reused, so the same thread object is handed to
     * addShutdownHook on every start.
     */
    private Thread shutdownHookThread = null;
    /**
     * Pay callbacks keyed by info.getCallbackKey() in doPay and doPayWithMode, or by the serial
     * transNo in doRecharge. The notifyPayResult methods look them up by CP order number or
     * transNo, depending on isCpOrder, and then remove them.
     */
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<String, VivoPayCallback>();
    /**
     * Sign callbacks keyed by CP agreement number. A second request with the same number replaces
     * the earlier callback, and onSignPayCallback removes the entry when it answers.
     */
    private HashMap<String, SignPayResultCallback> signPayCallbacks = new HashMap<String, SignPayResultCallback>();
    /**
     * Generic callbacks keyed by method name. A second sendCallbackCommand with the same method
     * replaces the earlier callback before the first reply arrives.
     */
    private Map<String, VivoCallback> callbackMap = new HashMap<String, VivoCallback>();

    // Request to replay once the SDK has started
    private int pendingAction = ACTION_NONE;
    /**
     * Codes for pendingAction. startMissOrderCheck also stores the bare value 6, which has no
     * constant here and makes onSdkStarted call initMissOrderHandler.
     */
    private static final int ACTION_NONE = -1;
    private static final int ACTION_REGISTER = 0;
    private static final int ACTION_PAY = 1;
    private static final int ACTION_PAY_MODE = 2;
    private static final int ACTION_RECHARGE = 3;
    private static final int ACTION_LOGIN = 4;
    private static final int ACTION_SIGN = 5;

    /**
     * Answered only once: notifyRealNameStatus calls it and then clears it.
     */
    private FillRealNameCallback realNameCallback;
    /**
     * Limits checkOrderStatus to five assist-view refreshes: the counter is incremented only while
     * it is below 5.
     */
    private int loginRetryCount;
    /**
     * Restarts the session and clears the PayProcess flags. packageReceiver posts it 500 ms after
     * a matching broadcast.
     */
    private Runnable restartRunnable = new Runnable() {
        @Override
        public void run() {
            sessionController.start();
            if (assistController != null) {
                assistController.resetFlags();
            }
        }
    };

    /**
     * Set by registerSecretary. Until it is true, onSecretaryMessageCount logs and drops the
     * counts.
     */
    private boolean secretaryRegistered = false;

    private SecretaryHandler secretaryHandler;
    private VibrateStatusCallback vibrateCallback;
    private VivoExitCallback exitCallback;
    private MissOrderManager missOrderManager;
    private VivoRealNameInfoCallback realNameInfoCallback;
    private VerifyListener verifyListener;
    private PayCallback payCallback;

    /**
     * Set by initMissOrderHandler and cleared when startMissOrderCheck finds withhold unsupported.
     * queryMissOrders and reportOrderIds return early while it is false.
     */
    private boolean missOrderReady;
    private MissOrderEventHandler missOrderHandler;

    /**
     * Private, so the only instance comes from getInstance.
     */
    private SdkController() {

    }

    /**
     * The package name init recorded, which isMainProcess compares with a context's package. It is
     * null before init.
     */
    private String getPackageNameInternal() {
        return packageName;
    }

    /**
     * Handles the two package actions registered in registerPackageReceiver. Only when the changed
     * package equals one fixed name does it schedule restartRunnable; both actions lead to the
     * same delayed restart.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Uri uriData = intent.getData();
            // For an opaque URI of the form scheme:name this yields name. Intent data that is
            // missing gives null, which the equals check below rejects because equals is called on
            // the constant.
            String pkg = uriData != null ? uriData.getSchemeSpecificPart() : null;
            String alarmStr = StringDecryptor.decrypt2(new byte[]{},59) + action + StringDecoderB.decrypt2(new byte[]{},166) + pkg;
            LOG.i(StringDecoderB.decrypt2(new byte[]{},47), alarmStr);
            if (StringDecryptor.decrypt2(new byte[]{},28).equals(pkg)) {
                if (StringDecoderB.decrypt2(new byte[]{},249).equals(action)) {
                    // Removing the queued restart before posting it again collapses a burst of
                    // broadcasts within 500 ms into one restart, 500 ms after the last of them.
                    handler.removeCallbacks(restartRunnable);
                    handler.postDelayed(restartRunnable, 500L);
                } else if (StringDecoderB.decrypt2(new byte[]{},252).equals(action)) {
                    handler.removeCallbacks(restartRunnable);
                    handler.postDelayed(restartRunnable, 500L);
                }
            }
        }
    };

    /**
     * Registers packageReceiver on the application context for two actions with one data scheme.
     * An IntentFilter that names a data scheme matches only intents whose data uses that scheme.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoderB.decrypt2(new byte[]{},249));
        filter.addAction(StringDecoderB.decrypt2(new byte[]{},252));
        filter.addDataScheme(StringDecryptor.decrypt2(new byte[]{},64));
        context.registerReceiver(packageReceiver, filter);
    }

    /**
     * Tells the remote side to handle missing orders, then builds a MissOrderManager around the
     * stored missOrderHandler and marks the feature ready. Called directly when the session is
     * ready, or by onSdkStarted for pending value 6.
     */
    private void initMissOrderHandler() {
        MissOrderHandlerCommand cmd = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        missOrderManager = new MissOrderManager(context, missOrderHandler);
        missOrderReady = true;
    }

    /**
     * Sends the registration command and sets the flag that lets onSecretaryMessageCount pass
     * counts on to secretaryHandler.
     */
    private void registerSecretary() {
        RegisterSecretaryCommand cmd = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        secretaryRegistered = true;
    }


    /**
     * Links activity state changes to showing and hiding the assist view and to the lifecycle
     * helper, and forwards configuration changes to the remote side. init calls it last, because
     * both listeners use handler, lifecycleHelper and sessionController.
     */
    private void registerStateListeners() {
        ActivityStateManager.getInstance().addListener(new ActivityStateListener() {
            @Override
            public void onAppStateChanged(int state) {
                switch (state) {
                    // In state 4, app types 0 and 1 move a running lifecycle helper to the
                    // background. The assist view is then shown, since updateAssistView acts only
                    // in state 4, and type 0 also gets onPaused.
                    case 4:
                        // The isRunning guard means onBackground is called only while the helper
                        // reports running; the matching onStopped in state 6 fires only when it is
                        // not running.
                        if ((appType == 0 || appType == 1) && lifecycleHelper.isRunning()) {
                            lifecycleHelper.onBackground();
                        }
                        updateAssistView(StringDecoderB.decrypt2(new byte[]{},0));
                        if (appType == 0) {
                            lifecycleHelper.onPaused();
                        }
                        break;
                    // States 5 and 7 both hide the assist view, after 200 ms and 0 ms
                    // respectively, and resume the helper for type 0. hideAssist ignores the
                    // request if the state is 4 again by then.
                    case 5:
                        hideAssist(200L, StringDecryptor.decrypt2(new byte[]{},32));
                        if (appType == 0) {
                            lifecycleHelper.onResumed();
                        }
                        break;
                    case 7:
                        hideAssist(0L, StringDecryptor.decrypt2(new byte[]{},35));
                        if (appType == 0) {
                            lifecycleHelper.onResumed();
                        }
                        break;
                    // State 6 is acted on only if it still holds 200 ms later, so a brief pass
                    // through it triggers neither the logout with reason 20001 nor onStopped.
                    case 6:
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityStateManager.getInstance().getState() == 6) {
                                    requestLogout(20001);
                                    if ((appType == 0 || appType == 1) && !lifecycleHelper.isRunning()) {
                                        lifecycleHelper.onStopped();
                                    }
                                }
                            }
                        }, 200L);
                        break;
                    default:
                        break;
                }
            }
        });
        context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // Passes false, so no toast appears. The command is sent only while the session is
                // in state 0; checkInitialized still throws if the context has been released.
                if (checkInitialized(false)) {
                    ConfigurationChangedCommand cmd = new ConfigurationChangedCommand();
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
                }
            }

            @Override
            public void onLowMemory() {

            }
        });
    }

    /**
     * Fails every stored pay callback with status -100 and an OrderResultInfo that carries only
     * its key as transNo, then empties the map. For a PluginServiceClient session not flagged
     * isBefore620, and with an activity on screen, it refreshes the assist view, at most five
     * times in all. Any exception is logged rather than thrown.
     */
    public void checkOrderStatus() {
        boolean bActivityInit = ActivityStateManager.getInstance().getCurrentActivity() != null;
        String params = StringDecryptor.decrypt2(new byte[]{},186) + bActivityInit;
        LOG.i(StringDecryptor.decrypt2(new byte[]{},83), params);
        try {
            for (Map.Entry<String, VivoPayCallback> entry : payCallbacks.entrySet()) {
                String transNo = entry.getKey();
                VivoPayCallback callback = entry.getValue();
                notifyPayResult(-100, new OrderResultInfo.Builder().transNo(transNo).build(), callback);
            }
            // The map is cleared after the loop, not inside it, because removing entries while
            // iterating entrySet would throw ConcurrentModificationException.
            payCallbacks.clear();

            Session session = sessionController.getSession();
            if (session instanceof PluginServiceClient && bActivityInit) {
                // Each pass that gets here adds one to loginRetryCount, so the sixth and later
                // calls skip the refresh.
                if (!((PluginServiceClient) session).isBefore620() && loginRetryCount < 5) {
                    loginRetryCount++;
                    LOG.d(StringDecoderB.decrypt2(new byte[]{},59), StringDecryptor.decrypt2(new byte[]{},46));
                    updateAssistView(StringDecryptor.decrypt2(new byte[]{},106));
                }
            }
        } catch (Exception ex) {
            String logStr = StringDecryptor.decrypt2(new byte[]{},123) + ex;
            LOG.e(StringDecryptor.decrypt2(new byte[]{},217), logStr);
        }


    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized SdkController getInstance() {
        if (instance == null) {
            instance = new SdkController();
        }
        return instance;
    }

    /**
     * Removing an absent key is harmless, so the notify methods call this even when no callback
     * was found.
     */
    private void removePayCallback(String transNo) {
        String logStr = StringDecryptor.decrypt2(new byte[]{},55) + transNo;
        LOG.d(StringDecoderB.decrypt2(new byte[]{},64), logStr);
        payCallbacks.remove(transNo);
    }

    /**
     * Picks a forum route from the client's version code and whether a login is cached. With a
     * login and version 1540 or above it sends an indirect FORUM jump; with a login and 600 to
     * 1539, a URL jump. With no login and 1500 or above it uses jump type 2; every other case is a
     * client activity jump with value 26. For example, a logged-in client at 1520 takes the URL
     * branch, and a client at 800 with no login takes the last one.
     */
    private void launchForum() {
        int vcode = Helpers.getAppVersionCode(context, StringDecoderB.decrypt2(new byte[]{},111));
        boolean bHasAccount = MessageCache.getInstance().findMessage(packageName) != null;
        if (bHasAccount && vcode >= 600) {
            if (vcode >= 1540) {
                JumpIndirectCommand forumCommand = new JumpIndirectCommand();
                forumCommand.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(packageName, forumCommand);
            } else {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(StringDecryptor.decrypt2(new byte[]{},4), StringDecoderB.decrypt2(new byte[]{},18));
                params.put(StringDecryptor.decrypt2(new byte[]{},5), StringDecoderB.decrypt2(new byte[]{},82));
                String pkg = packageName;
                // String.replace substitutes this app's package name for every occurrence of the
                // placeholder substring in the URL template.
                String tickUrl = StringDecryptor.decrypt2(new byte[]{},150).replace(StringDecryptor.decrypt2(new byte[]{},58), pkg);
                JumpUtils.jumpTo(getCurrentActivity(), tickUrl, packageName, params);
            }
        } else if (!bHasAccount && vcode >= 1500) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(StringDecoderB.decrypt2(new byte[]{},31), String.valueOf(true));
            JumpUtils.jumpTo(getCurrentActivity(), 2, packageName, params);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(StringDecryptor.decrypt2(new byte[]{},8), String.valueOf(26));
            params.put(StringDecoderB.decrypt2(new byte[]{},195), String.valueOf(true));
            JumpUtils.jumpToClientActivity(getCurrentActivity(), StringDecoderB.decrypt2(new byte[]{},22), context.getPackageName(), params);
        }
    }

    /**
     * The withhold-payment entry point. It requires a non-empty CP agreement number, marks the
     * info as withhold so doPay builds jump type 45, and then goes through doPayWithoutInfo, which
     * also requires a CP order number. A rejection reaches the callback only if
     * fromOrderResultInfo returns a non-null result, because notifyPayResult skips null.
     */
    public void startPay(final Activity activity, final VivoPayInfo info, final VivoPayCallback callback) {
        if (info == null || TextUtils.isEmpty(info.getCpAgreementNo())) {
            OrderResultInfo result = OrderResultInfo.fromOrderResultInfo(info);
            notifyPayResult(-1, result, callback);
            return;
        }
        info.setWithHoldPay(true);
        doPayWithoutInfo(activity, info, callback);
    }


    /**
     * Called with a service type once the session is up. If SdkInitializer is disabled, it only
     * records the mode. For type 0 it prepares MessageCache and CommandClient, sends the launch
     * and reconnect commands, restores the cached login, shows the assist view, installs a
     * shutdown hook and replays the parked request. Other types do nothing more.
     */
    public void onSdkStarted(int serviceType) {
        String state = StringDecryptor.decrypt2(new byte[]{},72) + serviceType + StringDecoderB.decrypt2(new byte[]{},200) + String.valueOf(sessionController.getSession()) + StringDecryptor.decrypt2(new byte[]{},109) + getAppType2(context, context.getPackageName()) + StringDecryptor.decrypt2(new byte[]{},190) + "4771" + StringDecoderB.decrypt2(new byte[]{},170) + StringDecoderB.decrypt2(new byte[]{},26) + StringDecryptor.decrypt2(new byte[]{},179) + context.getPackageName();
        LOG.i(StringDecryptor.decrypt2(new byte[]{},202), state);
        if (!SdkInitializer.getInstance().isEnabled()) {
            LOG.i(StringDecoderB.decrypt2(new byte[]{},140), StringDecoderB.decrypt2(new byte[]{},166));
            SdkInitializer.getInstance().setMode(serviceType);
            return;
        }
        if (serviceType == 0) {
            if (context == null) {
                return;
            }
            MessageCache.getInstance().init(context);
            CommandClient.getInstance().init(context);
            // The client learns the current session here, before any of the commands below are
            // sent through it.
            CommandClient.getInstance().onInvokerChanged(sessionController.getSession());
            ClientLaunchCommand command = new ClientLaunchCommand();
            command.setParams(ChannelInfoManager.getInstance().getChannelInfo(), Helpers.formatPackageVersion(context));
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            ClientReconnectRemoteCommand activityAliveCommand = new ClientReconnectRemoteCommand();
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), activityAliveCommand);
            // A cached login message is replayed to the remote side. When it names a group key and
            // that parent message is also cached, the parent goes with it; a missing parent is
            // skipped.
            PushMessage lastLogin = MessageCache.getInstance().findMessage(context.getPackageName());
            if (lastLogin != null) {
                String dataStr = StringDecoderB.decrypt2(new byte[]{},65) + lastLogin.getTitle();
                LOG.d(StringDecoderB.decrypt2(new byte[]{},64), dataStr);
                RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
                restoreLoginStateCommand.setCommandPrams(lastLogin);
                if (lastLogin.hasGroupKey()) {
                    PushMessage parent = MessageCache.getInstance().getMessage(lastLogin.getGroupKey());
                    if (parent != null) {
                        dataStr = StringDecryptor.decrypt2(new byte[]{},142) + parent.getTitle();
                        LOG.d(StringDecoderB.decrypt2(new byte[]{},35), dataStr);
                        restoreLoginStateCommand.addParentParam(parent);
                    }
                }
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreLoginStateCommand);
            }
            // Each of these runs on every type-0 start, after the restore command has been queued.
            assistController.onActivityResume();
            ReportHelper.syncCookies(context);

            if (appType == 0 || appType == 1) {
                lifecycleHelper.onLaunched();
            }

            // 监听进程关闭
            if (shutdownHookThread == null) {
                shutdownHookThread = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                    @Override
                    public void run() {
                        LOG.i(StringDecryptor.decrypt2(new byte[]{},69), StringDecryptor.decrypt2(new byte[]{},60));
                        hideAssistView(packageName, 0L, StringDecoderB.decrypt2(new byte[]{},114));
                    }
                });
            }
            // addShutdownHook throws IllegalArgumentException when the same thread is already
            // registered, as on a second type-0 start, and IllegalStateException once shutdown has
            // begun. Both are caught and logged so that the replay below still runs.
            try {
                Runtime.getRuntime().addShutdownHook(shutdownHookThread);
            } catch (Exception e) {
                LOG.e(StringDecryptor.decrypt2(new byte[]{},230), StringDecoderB.decrypt2(new byte[]{},26), e);
            }
            updateAssistView(StringDecryptor.decrypt2(new byte[]{},180));
            // Only one request is replayed: the last one parked, because each path that is not
            // ready overwrites pendingAction. The pay and sign replays clear their pending fields
            // here; the other branches leave theirs set.
            if (pendingAction == ACTION_REGISTER) {
                dismissLoading(pendingActivity);
                if (pendingActivity != null) {
                    startLogin(pendingActivity);
                }
            } else if (pendingAction == ACTION_PAY) {
                dismissLoading(pendingActivity);
                // The replay needs all three pieces. If any one is null, the dialog is dismissed
                // but nothing is paid and no callback fires.
                if (pendingActivity != null && pendingPayInfo != null && pendingPayCallback != null) {
                    doPay(pendingActivity, pendingPayInfo, pendingPayCallback);
                    pendingActivity = null;
                    pendingPayInfo = null;
                    pendingPayCallback = null;
                }
            } else if (pendingAction == ACTION_PAY_MODE) {
                dismissLoading(pendingActivity);
                if (pendingActivity != null && pendingPayInfo != null && pendingPayCallback != null) {
                    doPayWithMode(pendingActivity, pendingPayInfo, pendingPayCallback, pendingPayMode);
                }
            } else if (pendingAction == ACTION_RECHARGE) {
                dismissLoading(pendingActivity);
                if (pendingActivity != null && pendingRechargeInfo != null && pendingPayCallback != null) {
                    doRecharge(pendingActivity, pendingRechargeInfo, pendingPayCallback);
                }
            } else if (pendingAction == ACTION_LOGIN) {
                dismissLoading(pendingActivity);
                // A login replay needs a non-null user name. The open id, extra and callback key
                // are passed on as stored, even when null.
                if (pendingActivity != null && pendingLoginUserName != null) {
                    login(pendingActivity, pendingLoginUserName, pendingLoginOpenId, pendingLoginExtra, pendingLoginCallbackKey);
                }
            } else if (pendingAction == ACTION_SIGN) {
                dismissLoading(pendingActivity);
                if (pendingActivity != null && pendingSignInfo != null && pendingSignCallback != null) {
                    doSignPay(pendingActivity, pendingSignInfo, pendingSignCallback);
                    pendingActivity = null;
                    pendingSignInfo = null;
                    pendingSignCallback = null;
                }
            } else if (pendingAction == 6) {
                initMissOrderHandler();
            }

        }
    }

    /**
     * Posts missOrderManager.queryOrders to the Handler and reports an event. It logs and returns
     * while missOrderReady is false, and throws RuntimeException if the flag is set but no manager
     * exists.
     */
    public void queryMissOrders(String authCode) {
        if (!missOrderReady) {
            LOG.e(StringDecoderB.decrypt2(new byte[]{},12), StringDecryptor.decrypt2(new byte[]{},7));
            return;
        }
        if (missOrderManager == null) {
            throw new RuntimeException(StringDecoderB.decrypt2(new byte[]{},87));
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                missOrderManager.queryOrders();
            }
        });
        ReportHelper.reportEvent(context, StringDecoderB.decrypt2(new byte[]{},104), StringDecoderB.decrypt2(new byte[]{},146));
    }

    /**
     * App types 0 and 2 only reset the PayProcess flags. Other types send a logout request with
     * the reason, but only when the client's version code is at least 1500 or a login is cached.
     * Callers in this class pass 20000 from onExitConfirm, 20001 when state 6 holds, and 20002
     * from requestExitConfirm.
     */
    public void requestLogout(int reason) {
        if (appType == 0 || appType == 2) {
            if (assistController != null) {
                assistController.resetFlags();
            }
            return;
        }
        if (context == null) {
            return;
        }
        boolean isInnerAccount = MessageCache.getInstance().findMessage(context.getPackageName()) != null;
        LOG.i(StringDecryptor.decrypt2(new byte[]{},146), StringDecoderB.decrypt2(new byte[]{},92) + reason + StringDecryptor.decrypt2(new byte[]{},54) + isInnerAccount);
        int vcode = Helpers.getAppVersionCode(context, StringDecoderB.decrypt2(new byte[]{},111));
        // For example, a client at version 1400 with no cached login sends nothing, while the same
        // client with a cached login sends the command.
        if (vcode >= 1500 || isInnerAccount) {
            ClientRequestLogoutCommand command = new ClientRequestLogoutCommand();
            command.setCommandParams(reason);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        }
    }

    /**
     * Passes account status 1 with no message, which notifyAccountLogin delivers to every account
     * callback as onVivoAccountLoginCancel, and then reports the reason as an event.
     */
    public void onPayFailed(String reason) {
        LOG.i(StringDecryptor.decrypt2(new byte[]{},64), StringDecryptor.decrypt2(new byte[]{},55));
        notifyAccountLogin(1, null, -1);
        ReportHelper.reportEvent(context, StringDecryptor.decrypt2(new byte[]{},204), StringDecoderB.decrypt2(new byte[]{},3), reason);
    }

    /**
     * Null-safe, unlike most session uses in this class: it returns null before init instead of
     * throwing.
     */
    public Session getSession() {
        return sessionController == null ? null : sessionController.getSession();
    }

    public Activity getCurrentActivity() {
        return ActivityStateManager.getInstance().getCurrentActivity();
    }

    /**
     * Restarts the session unless init has not run or the session is already in state 0.
     */
    public void restartSession() {
        if (sessionController == null) {
            return;
        }
        if (sessionController.getState() == 0) {
            LOG.d(StringDecoderB.decrypt2(new byte[]{},24), StringDecoderB.decrypt2(new byte[]{},73));
            return;
        }
        sessionController.start();
    }

    public boolean isEnabled() {
        return sdkEnabled;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }

    /**
     * On the Handler, the show command is sent only when the session is in state 0 and PayProcess
     * reports hasPaySdkAbility; otherwise nothing happens. No toast appears, because false is
     * passed.
     */
    public void showSecretary() {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (checkInitialized(false)) {
                    if (!assistController.hasPaySdkAbility()) {
                        return;
                    }

                    ShowSecretaryCommand command = new ShowSecretaryCommand();
                    CommandClient.getInstance().sendCommandToServer(packageName, command);
                }
            }
        });
    }
    
    /**
     * Only asks for a logout with reason 20002. For app types 0 and 2 that just resets the
     * PayProcess flags.
     */
    public void requestExitConfirm() {
        requestLogout(20002);
    }

    public void refreshAssistLogin() {
        updateAssistView(StringDecryptor.decrypt2(new byte[]{},197));
    }

    public void refreshAssistSecretary() {
        updateAssistView(StringDecoderB.decrypt2(new byte[]{},218));
    }

    /**
     * Returns the current value and then increments it, so the first recharge gets transNo 0 and
     * the next gets 1.
     */
    public static int nextSerial() {
        return serialCounter++;
    }

    /**
     * On the Handler, the level is sent only when the session is in state 0 and PayProcess reports
     * hasPayAbility. A session that is not ready may show a toast through isInitialized.
     */
    public void showCoolLight(final int level) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    if (!assistController.hasPayAbility()) {
                        LOG.w(StringDecryptor.decrypt2(new byte[]{},87), StringDecoderB.decrypt2(new byte[]{},102));
                        return;
                    }
                    ShowCoolLightCommand command = new ShowCoolLightCommand();
                    command.setLevel(level);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
            }
        });
    }

    /**
     * On the Handler, a session in state 0 clears pendingAction, refreshes the channel info and,
     * if PayProcess.startPay allows it, sends jump type 2 with the login info. Otherwise the
     * activity is parked as ACTION_REGISTER behind the loading dialog, and onSdkStarted calls this
     * method again.
     */
    public void startLogin(final Activity activity) {
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    ChannelInfoManager.getInstance().requestChannelInfo();
                    pendingAction = ACTION_NONE;
                    if (assistController.startPay(activity, appType)) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put(StringDecryptor.decrypt2(new byte[]{},181), String.valueOf(false));
                        params.put(StringDecryptor.decrypt2(new byte[]{},15), SdkConfig.getInstance(context).getLoginInfo());
                        // An extra true parameter is added only when AccountCache holds a true
                        // flag under this activity's package name; a missing flag defaults to
                        // false.
                        if (AccountCache.getInstance(activity).getBoolean(activity.getPackageName(), false)) {
                            LOG.i(StringDecryptor.decrypt2(new byte[]{},6), StringDecoderB.decrypt2(new byte[]{},61));
                            params.put(StringDecryptor.decrypt2(new byte[]{},250), String.valueOf(true));
                        }
                        ReportHelper.reportEvent(context, StringDecryptor.decrypt2(new byte[]{},34), StringDecoderB.decrypt2(new byte[]{},38));
                        JumpCommand command = new JumpCommand(activity, 2, params);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                    }
                } else {
                    pendingAction = ACTION_REGISTER;
                    pendingActivity = activity;
                    showLoading(activity);
                    LOG.i(StringDecryptor.decrypt2(new byte[]{},188), StringDecryptor.decrypt2(new byte[]{},196));
                }
            }
        });
    }

    /**
     * Before registerSecretary has run, the counts are logged and dropped, so secretaryHandler is
     * never called while it might be unset.
     */
    public void onSecretaryMessageCount(int count) {
        if (!secretaryRegistered) {
            LOG.e(StringDecoderB.decrypt2(new byte[]{},65), StringDecryptor.decrypt2(new byte[]{},129));
            return;
        }
        secretaryHandler.onMessageCountChanged(count);
    }

    /**
     * The plain pay entry point. Like startPayWithMode, it requires a CP order number before doPay
     * runs.
     */
    public void pay(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
        doPayWithoutInfo(activity, info, callback);
    }

    /**
     * The logout with reason 20000 and the confirm callback fire only if exit stored a callback.
     * That callback is then cleared, so a repeated confirm does nothing, and the flags are reset
     * either way.
     */
    public void onExitConfirm(String result) {
        String dataStr = StringDecryptor.decrypt2(new byte[]{},167) + result;
        LOG.d(StringDecoderB.decrypt2(new byte[]{},166), dataStr);
        if (exitCallback != null) {
            requestLogout(20000);
            exitCallback.onExitConfirm();
            exitCallback = null;
        }
        if (assistController != null) {
            assistController.resetFlags();
        }
    }

    /**
     * Shows the assist view only in activity state 4, and only when a login is cached or the
     * client is at version 1500 or above with the SDK enabled. The size comes from assistViewSize,
     * and with no current activity the view is treated as full screen. For example, no cached
     * login and version 1400 returns early.
     */
    private void updateAssistView(String where) {
        LOG.d(StringDecryptor.decrypt2(new byte[]{},171), StringDecryptor.decrypt2(new byte[]{},62));
        boolean bInnerAccount = MessageCache.getInstance().findMessage(context.getPackageName()) != null;
        int versionCode = Helpers.getAppVersionCode(context, StringDecryptor.decrypt2(new byte[]{},120));
        // True means the client is below 1500, despite the name.
        boolean bVersion150 = versionCode < 1500;
        if (!bInnerAccount && (bVersion150 || !sdkEnabled)) {
            String log = StringDecoderB.decrypt2(new byte[]{},179) + bInnerAccount + StringDecryptor.decrypt2(new byte[]{},58) + bVersion150 + StringDecoderB.decrypt2(new byte[]{},113) + sdkEnabled;
            LOG.i(StringDecoderB.decrypt2(new byte[]{},96), log);
            return;
        }
        int state = ActivityStateManager.getInstance().getState();
        if (state == 4) {
            if (assistViewSize == null) {
                assistViewSize = SdkConfig.getInstance(context).getAssistViewSize();
            }
            Activity activity = getCurrentActivity();
            // When no activity is on screen, full screen is assumed instead of calling
            // Helpers.isFullScreen on null.
            boolean isFullScreen = activity != null ? Helpers.isFullScreen(activity) : true;
            showAssistView(context.getPackageName(), assistViewSize[0], assistViewSize[1], isFullScreen, where);
        }
    }

    /**
     * Skipped while the activity state is 4, so a hide that arrives after a return to state 4 does
     * not remove the view that was just shown.
     */
    private void hideAssist(long delay, String where) {
        String log = StringDecryptor.decrypt2(new byte[]{},194) + where;
        LOG.d(StringDecoderB.decrypt2(new byte[]{},99), log);
        if (ActivityStateManager.getInstance().getState() != 4) {
            hideAssistView(context.getPackageName(), delay, where);
        }
    }

    /**
     * Sends the show command only when checkInitialized(false) reports state 0. That check can
     * still throw before init or outside the process init ran in.
     */
    private void showAssistView(String pkg, int width, int height, boolean isFullScreen, String where) {
        if (checkInitialized(false)) {
            ShowAssitViewCommand command = new ShowAssitViewCommand();
            command.setCommandParams(width, height, isFullScreen, where);
            CommandClient.getInstance().sendCommandToServer(pkg, command);
        }
    }

    /**
     * Sends the hide command with its delay only when the session is in state 0; otherwise the
     * request is dropped without a toast.
     */
    private void hideAssistView(String pkg, long delay, String where) {
        if (checkInitialized(false)) {
            HideAssitViewCommand command = new HideAssitViewCommand();
            command.setCommandParams(delay, where);
            CommandClient.getInstance().sendCommandToServer(pkg, command);
        }
    }

    /**
     * Only reports an event; no dialog is shown here.
     */
    private void showLoadingStatus() {
        ReportHelper.reportEvent(context, StringDecoderB.decrypt2(new byte[]{},70), new String[]{});
    }

    /**
     * Replaces any existing dialog with one that cannot be cancelled. It also schedules, 3000 ms
     * later, a dismissal and, if the session is still not in state 0, a toast. The timer runs even
     * if a replay has already dismissed the dialog.
     */
    private void showLoading(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissLoading(activity);
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(StringResources.getString(StringDecoderB.decrypt2(new byte[]{},141)));
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // After three seconds the user gets feedback whether or not the session came up. The toast
        // is skipped when sessionController is null or already in state 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading(activity);
                if (sessionController != null && sessionController.getState() != 0) {
                    Toast.makeText(context, StringResources.getString(StringDecoderB.decrypt2(new byte[]{},99)), Toast.LENGTH_SHORT).show();
                }
            }
        }, 3000L);
    }

    /**
     * Skips the dismissal when the activity is null or finishing, and leaves loadingDialog
     * referencing the old dialog either way.
     */
    private void dismissLoading(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The readiness check used by most requests. It throws IllegalArgumentException before init,
     * after release, or in a process whose package differs from the one init recorded. States
     * other than 0 and 2 log a warning, plus a toast if showToast is set; states outside 0, 1 and
     * 2 also post a restart. Only state 0 returns true. For example, state 2 is silent, state 1
     * warns, and state 3 warns and restarts.
     */
    private boolean checkInitialized(boolean showToast) {
        if (context == null) {
            throw new IllegalArgumentException(StringDecryptor.decrypt2(new byte[]{},160));
        }
        final int state = sessionController.getState();
        if (state != 2 && state != 0) {
            if (showToast) {
                Toast.makeText(context, StringResources.getString(StringDecryptor.decrypt2(new byte[]{},134)), Toast.LENGTH_SHORT).show();
            }
            String logStr = StringDecoderB.decrypt2(new byte[]{},160) + state;
            LOG.w(StringDecryptor.decrypt2(new byte[]{},250), logStr, new Throwable());
        }
        if (!isMainProcess(context)) {
            throw new IllegalArgumentException(StringDecoderB.decrypt2(new byte[]{},84));
        }

        // The restart is posted, not run inline, so the caller gets its result first and the
        // restart runs on the main looper.
        if (state != 0 && state != 2 && state != 1) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    String logStr = StringDecoderB.decrypt2(new byte[]{},38) + state;
                    LOG.i(StringDecoderB.decrypt2(new byte[]{},209), logStr);
                    sessionController.start();
                }
            });
        }
        return state == 0;
    }

    /**
     * Drops the runnable silently when init has not created the handler.
     */
    private void postToHandler(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    /**
     * Runs once per context; a second call while the context is set only logs. The handler,
     * lifecycle helper, PayProcess and SessionController are created before the session starts and
     * before the listeners are registered, because the listeners use them. The session starts here
     * only if SdkInitializer is enabled.
     */
    public void init(Context context, String appId, boolean flag, VivoConfigInfo configInfo) {
        if (this.context != null) {
            LOG.w(StringDecryptor.decrypt2(new byte[]{},255), StringDecoderB.decrypt2(new byte[]{},44));
            return;
        }
        // Keeps the application context rather than the caller's context, so the singleton does
        // not hold onto an activity.
        this.context = context.getApplicationContext();
        sdkEnabled = true;
        PluginConfig.getInstance().init(context, appId, configInfo);
        selfCheck = configInfo.isSelfCheck();
        appType = configInfo.getAppType();
        packageName = this.context.getPackageName();
        String log = StringDecoderB.decrypt2(new byte[]{},242) + packageName;
        LOG.i(StringDecryptor.decrypt2(new byte[]{},40), log);
        handler = new Handler(this.context.getMainLooper());
        lifecycleHelper = new ActivityLifecycleHelper(this.context, appType);
        registerPackageReceiver();
        assistController = new PayProcess(this.context);
        sessionController = new SessionController(this.context, appId, appType);
        if (SdkInitializer.getInstance().isEnabled()) {
            sessionController.start();
        }
        registerStateListeners();
    }

    /**
     * When the session is in state 0, a login message is registered in MessageCache and
     * RegisterLoginCommand is sent, both on the Handler. Otherwise the arguments are parked as
     * ACTION_LOGIN. The readiness check itself runs on the caller's thread, not the Handler.
     */
    public void login(Activity activity, final String userName, final String openId, final String extra, final String callbackKey) {

        if (null == context) {
            return;
        }
        if (isInitialized()) {
            pendingAction = ACTION_NONE;
            final PushMessage loginMsg = new PushMessage();
            loginMsg.setLoginUserName(userName);
            loginMsg.setLoginOpenId(openId);
            loginMsg.setLoginExtra(extra);
            loginMsg.setLoginCallbackKey(callbackKey);
            // The cache registration comes before the command, so the message is stored before the
            // remote side can act on the login.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    MessageCache.getInstance().register(context.getPackageName(), loginMsg, null);
                    RegisterLoginCommand command = new RegisterLoginCommand();
                    command.setCommandParams(userName, openId, extra, callbackKey);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
            });
        } else {
            pendingAction = ACTION_LOGIN;
            showLoading(activity);
            pendingLoginUserName = userName;
            pendingActivity = activity;
            pendingLoginOpenId = openId;
            pendingLoginExtra = extra;
            pendingLoginCallbackKey = callbackKey;

        }

    }

    /**
     * Treats the message as a fresh login, so account callbacks are notified.
     */
    public void login(PushMessage loginMsg) {
        login(loginMsg, false, StringDecryptor.decrypt2(new byte[]{},255));
    }

    /**
     * Handles a login result: it refreshes the assist view and sends ClientLoginCommand with the
     * app id and the fromCache flag. Only for a fresh login does it notify the account callbacks
     * with status 0 and report the callback key; a restore from cache skips both.
     */
    public void login(PushMessage loginMsg, boolean fromCache, String callbackKey) {
        LOG.i(StringDecryptor.decrypt2(new byte[]{},111), StringDecoderB.decrypt2(new byte[]{},95) + fromCache);
        if (context == null) {
            return;
        }
        updateAssistView(StringDecryptor.decrypt2(new byte[]{},39));
        ClientLoginCommand command = new ClientLoginCommand();
        command.setCommandParams(SdkConfig.getInstance(context).getAppId(), fromCache);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        if (!fromCache) {
            notifyAccountLogin(0, loginMsg, -1);
            ReportHelper.reportEvent(context, StringDecryptor.decrypt2(new byte[]{},105), StringDecoderB.decrypt2(new byte[]{},71), callbackKey);
        }
    }

    /**
     * The success path sends status 0 to the callback found under the CP order number or transNo.
     * An unknown key yields a null callback, which notifyPayResult ignores, and the key is removed
     * either way.
     */
    public void notifyPayResultInfo(OrderResultInfo orderResult, boolean isCpOrder) {
        String log = StringDecoderB.decrypt2(new byte[]{},185) + orderResult.toString();
        LOG.d(StringDecryptor.decrypt2(new byte[]{},148), log);
        // isCpOrder chooses which field to look up. The stored keys come from
        // info.getCallbackKey() or the recharge serial, so a lookup finds its entry only when they
        // match.
        String key = isCpOrder ? orderResult.getCpOrderNumber() : orderResult.getTransNo();
        notifyPayResult(0, orderResult, payCallbacks.get(key));
        removePayCallback(key);
    }

    public void notifyPayResultWithCode(OrderResultInfo orderResult, String code, boolean isCpOrder) {
        String log = StringDecryptor.decrypt2(new byte[]{},124) + orderResult.toString() + StringDecoderB.decrypt2(new byte[]{},3) + code;
        LOG.d(StringDecoderB.decrypt2(new byte[]{},111), log);
        String key = isCpOrder ? orderResult.getCpOrderNumber() : orderResult.getTransNo();
        VivoPayCallback callback = payCallbacks.get(key);
        if (callback != null) {
            int iCode;
            try {
                // An empty code becomes -100, and so does a non-numeric one through the catch. For
                // example, "2" gives 2 and "x" gives -100.
                iCode = TextUtils.isEmpty(code) ? -100 : Integer.valueOf(code);
            } catch (NumberFormatException e) {
                String nfe = e.toString();
                LOG.i(StringDecoderB.decrypt2(new byte[]{},135), nfe);
                iCode = -100;
            }
            notifyPayResult(iCode, orderResult, callback);
        }
        removePayCallback(key);
    }

    /**
     * Always reports status -1 to the matched callback. checkAuthorized is only written to the
     * log.
     */
    public void notifyPayResultFailed(OrderResultInfo orderResult, boolean checkAuthorized, boolean isCpOrder) {
        String log = StringDecryptor.decrypt2(new byte[]{},52) + orderResult.toString() + StringDecoderB.decrypt2(new byte[]{},218) + checkAuthorized;
        LOG.d(StringDecryptor.decrypt2(new byte[]{},46), log);
        String key = isCpOrder ? orderResult.getCpOrderNumber() : orderResult.getTransNo();
        notifyPayResult(-1, orderResult, payCallbacks.get(key));
        removePayCallback(key);
    }

    /**
     * Updates the size that updateAssistView uses and also stores it in SdkConfig.
     */
    public void setAssistViewSize(int width, int height) {
        if (assistViewSize == null) {
            assistViewSize = new int[2];
        }
        assistViewSize[0] = width;
        assistViewSize[1] = height;
        SdkConfig.getInstance(context).setAssistViewSize(width, height);
    }

    /**
     * Forwarded to PayProcess, which exists only after init.
     */
    public void handleExit(int result, boolean customExitPage) {
        assistController.handleExit(result, customExitPage);
    }

    public void onPayPageStateChanged(boolean hasCoin, boolean hasCoupon, int state) {
        assistController.onPayPageStateChanged(hasCoin, hasCoupon, state);
    }

    /**
     * Delivers onExitCancel once and clears the stored callback. Unlike onExitConfirm, it sends no
     * logout and leaves the PayProcess flags alone.
     */
    public void onExitCancel2(String confirm) {
        String dataStr = StringDecoderB.decrypt2(new byte[]{},186) + confirm;
        LOG.d(StringDecryptor.decrypt2(new byte[]{},175), dataStr);
        if (exitCallback != null) {
            exitCallback.onExitCancel();
            exitCallback = null;
        }
    }

    public void onAccountChanged(String newAccount) {

    }

    /**
     * Passes the result through only when setSecretaryHandler has stored a handler.
     */
    public void onSecretaryEnable(boolean enabled, int source) {
        if (secretaryHandler != null) {
            secretaryHandler.onSecretaryEnable(enabled, source);
        }
    }

    /**
     * The listener is the one most recently given to sendVerifyCommand; it stays set until
     * clearVerifyListener.
     */
    public void onVerifyResult(int result) {
        if (verifyListener != null) {
            verifyListener.onVerifyResult(result);
        }
    }

    public void clearVerifyListener() {
        verifyListener = null;
    }

    public void clearPayCallback() {
        payCallback = null;
    }

    /**
     * Messages that arrive before initMissOrderHandler has built the manager are dropped.
     */
    public void onMissOrderMessage(String message) {
        if (missOrderManager != null) {
            missOrderManager.handleOrderResults(message);
        }
    }

    /**
     * Maps the source to a status. A value that Boolean.parseBoolean reads as true, meaning "true"
     * in any letter case, gives 1; anything else, including null, gives 2. Nothing happens without
     * a pending realNameCallback.
     */
    public void onRealNameResult(String result, String source) {
        String log = StringDecryptor.decrypt2(new byte[]{},217) + result + StringDecoderB.decrypt2(new byte[]{},0) + source;
        LOG.d(StringDecryptor.decrypt2(new byte[]{},245), log);

        if (realNameCallback != null) {
            if (source != null) {
                if (Boolean.parseBoolean(source)) {
                    notifyRealNameStatus(1);
                } else {
                    notifyRealNameStatus(2);
                }
            } else {
                notifyRealNameStatus(2);
            }

        }
    }

    /**
     * The listener is stored before the command goes to AuthManager, replacing any earlier one, so
     * the reply can reach it through onVerifyResult.
     */
    public void sendVerifyCommand(BaseCommand cmd,VerifyListener verifyListener,String callbackKey){
        this.verifyListener=verifyListener;
        AuthManager.getInstance().sendCommand(callbackKey,cmd);
    }

    /**
     * Like sendVerifyCommand, but the stored callback is the one that notifyPayCallback later
     * gives the pay info to.
     */
    public void sendPayCommand(BaseCommand cmd, PayCallback payCallback,String callbackKey){
        this.payCallback=payCallback;
        AuthManager.getInstance().sendCommand(callbackKey,cmd);
    }


    /**
     * One-shot: the callback is cleared after its first status, so later statuses are ignored
     * until queryVibrateStatus stores a new one.
     */
    public void onVibrateStatus(int retCode) {
        if (vibrateCallback != null) {
            vibrateCallback.onReceivedVibrateStatus(retCode);
            vibrateCallback = null;
        }
    }

    /** The device's fingerprint for the account pages: SHA-256 of this app's id on this device and the build. */
    public String getFingerCode() {
        // Without a context it returns an empty string, the same as when hashing fails.
        if (context == null) {
            return "";
        }
        // If Settings.Secure returns null, the concatenation below hashes the text "null" in its
        // place.
        String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        try {
            // The input is ANDROID_ID, a slash, then Build.FINGERPRINT, encoded as UTF-8. The
            // 32-byte SHA-256 result becomes 64 lowercase hex characters.
            byte[] hash = java.security.MessageDigest.getInstance("SHA-256")
                    .digest((androidId + '/' + android.os.Build.FINGERPRINT).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // For a byte argument, %x formats the unsigned value, so -1 becomes "ff", and %02
                // pads 5 to "05".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Read from AccountCache on each call, not kept in this class.
     */
    public String getUserName(){
      return  AccountCache.getInstance(context).getUserName();
    }

    /**
     * The callback is the one sendPayCommand most recently stored; it stays until
     * clearPayCallback.
     */
    public void notifyPayCallback(VivoPayInfo payInfo){
        if(payCallback!=null){
            payCallback.onPayInfo(payInfo);
        }
    }


    /**
     * Results 0 and 1 reach the account callbacks as status 2, which is onVivoAccountLogout with
     * the result as reason. Other results only reset the PayProcess flags. The assist view is
     * hidden with no delay in both cases.
     */
    public void onSignResult(int result) {
        String status = StringDecryptor.decrypt2(new byte[]{},45) + result;
        LOG.i(StringDecryptor.decrypt2(new byte[]{},6), status);
        if (result == 0 || result == 1) {
            notifyAccountLogin(2, null, result);
        } else {
            if (assistController != null) {
                assistController.resetFlags();
            }
        }
        hideAssistView(context.getPackageName(), 0L, StringDecryptor.decrypt2(new byte[]{},178));
    }


    private int getAppType() {
        return appType;
    }

    /**
     * In the process that ran init, this returns the singleton's appType. In any other process it
     * asks CommandServer for the type recorded for callerPackage.
     */
    public static int getAppType2(Context context, String callerPackage) {
        if (isMainProcess(context)) {
            return SdkController.getInstance().getAppType();
        } else {
            return CommandServer.getInstance(context).getAppType(callerPackage);
        }
    }

    /**
     * Compares the package name init recorded with the context's package. It is false before init,
     * because the recorded name is then null and TextUtils.isEmpty(null) is true.
     */
    private static boolean isMainProcess(Context context) {
        String packageName = SdkController.getInstance().getPackageNameInternal();
        return !TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName());
    }

    /**
     * The core pay path. A null info or activity returns without calling the callback. On the
     * Handler, a session in state 0 lets PayProcess veto the request, stores the callback, picks a
     * jump command and sends it. Otherwise the request is parked as ACTION_PAY.
     */
    public void doPay(final Activity activity, final VivoPayInfo info, final VivoPayCallback callback) {
        if (info == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        // For app type 2 the ext uid becomes MessageCache's current tag; this happens before the
        // Handler step, so it happens even when the request is parked.
        if (appType == 2) {
            MessageCache.getInstance().setCurrentTag(info.getExtUid());
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                boolean isInit=isInitialized();
                int clientType = 1;
                if (isInit) {
                    pendingAction = ACTION_NONE;
                    // Info with a second number needs the pay version check. A veto here, or from
                    // startPayWithInfo, returns without storing or answering the callback.
                    if (info.hasSecondNum() && !assistController.checkPayVersion(activity)) {
                        return;
                    }
                    if (!assistController.startPayWithInfo(activity, info, callback, appType)) {
                        return;
                    }
                    showLoadingStatus();

                    // The callback is stored before the command goes out, so a reply through the
                    // notifyPayResult methods can find it.
                    payCallbacks.put(info.getCallbackKey(), callback);
                    int versionCode = Helpers.getAppVersionCode(context, StringDecryptor.decrypt2(new byte[]{},104));
                    JumpCommand command = null;
                    // Withhold pay uses type 45. With no ext uid and no open id, clients below
                    // 1500 get type 27 and newer clients type 39. With either id the type is 3,
                    // built by buildPayParams. For example, no ids at version 1600 gives 39, and
                    // an ext uid at 1400 gives 3 after registering the client type.
                    if (info.isWithHoldPay()) {
                        Map<String, String> mapParams = buildPayParams(info);
                        command = new JumpCommand(activity, 45, mapParams);
                    } else if (TextUtils.isEmpty(info.getExtUid()) && TextUtils.isEmpty(info.getAccessOpenid())) {
                        if (versionCode < 1500) {
                            // Converted before the map is built, so the map carries the converted
                            // values.
                            info.unitConvert();
                            Session session = sessionController.getSession();
                            if (session instanceof PluginServiceClient) {
                                PluginServiceClient vivoSession = (PluginServiceClient) session;
                                vivoSession.registerClient(0);
                                Map<String, String> params = info.toMapParams();
                                command = new JumpCommand(activity, 27, params);
                            }
                        } else {
                            Map<String, String> params = info.toMapParams();
                            command = new JumpCommand(activity, 39, params);
                        }
                    } else {
                        if (versionCode < 1500) {
                            // The client type stays 1 when appType is -1; otherwise it copies
                            // appType.
                            if (appType != -1) {
                                clientType = appType;
                            }
                            Session session = sessionController.getSession();
                            if (session instanceof PluginServiceClient) {
                                PluginServiceClient vivoSession = (PluginServiceClient) session;
                                vivoSession.registerClient(clientType);
                            }
                        }

                        Map<String, String> params = buildPayParams(info);
                        command = new JumpCommand(activity, 3, params);
                    }
                    logPayInfo(info);

                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                    ReportHelper.reportPayInfo(activity, info);
                } else {
                    pendingAction = ACTION_PAY;
                    pendingActivity = activity;
                    pendingPayInfo = info;
                    pendingPayCallback = callback;
                    showLoading(activity);
                }

            }
        });
    }

    /**
     * Rejects info with no CP order number using status -1, then marks it as pushed by the SDK and
     * runs doPay.
     */
    public void doPayWithoutInfo(final Activity activity, final VivoPayInfo info, final VivoPayCallback callback) {
        if (info == null || TextUtils.isEmpty(info.getCpOrderNo())) {
            OrderResultInfo result = OrderResultInfo.fromOrderResultInfo(info);
            notifyPayResult(-1, result, callback);
            return;
        }
        info.setPushBySdk(true);
        doPay(activity, info, callback);
    }

    /**
     * Validates the request like doPayWithoutInfo, but continues into doPayWithMode with the mode.
     */
    public void startPayWithMode(final Activity activity, final VivoPayInfo info, final VivoPayCallback callback, final int mode) {
        if (info == null || TextUtils.isEmpty(info.getCpOrderNo())) {
            OrderResultInfo result = OrderResultInfo.fromOrderResultInfo(info);
            notifyPayResult(-1, result, callback);
            return;
        }
        info.setPushBySdk(true);
        doPayWithMode(activity, info, callback, mode);
    }

    /**
     * For app type 1 it fills uid, ext uid and token from the cached login and adds the login
     * title under one extra key. Type 2 copies ext uid into uid, and other types are logged and
     * left as they are. The added value is null when no title was found. The info object itself is
     * changed, so later reads of it see the filled ids.
     */
    private Map<String, String> buildPayParams(VivoPayInfo info) {
        String loginTitle = null;
        if (appType == 1) {
            PushMessage loginMsg = MessageCache.getInstance().findMessage(packageName);
            if (loginMsg != null) {
                loginTitle = loginMsg.getTitle();
                info.setUid(loginMsg.getDisplayName());
                info.setExtUid(loginMsg.getTitle());
                info.setToken(loginMsg.getDisplayContent());
            }
        } else if (appType == 2) {
            info.setUid(info.getExtUid());
        } else {
            LOG.e(StringDecoderB.decrypt2(new byte[]{},61), StringDecryptor.decrypt2(new byte[]{},242));
        }
        Map<String, String> mapParams = info.toMapParams();
        mapParams.put(StringDecoderB.decrypt2(new byte[]{},138), loginTitle);
        return mapParams;
    }

    /**
     * Logs the whole info through its toString.
     */
    private void logPayInfo(VivoPayInfo info) {
        String log = StringDecryptor.decrypt2(new byte[]{},178) + info;
        LOG.d(StringDecryptor.decrypt2(new byte[]{},211), log);
    }

    /**
     * Like doPay, but gated by startPayFallback with the mode and whether the caller supplied an
     * ext uid, and the mode is added to the params. With no ids, clients below 1500 get type 27
     * and others type 39. With an id the type is 40, but only for a PluginServiceClient session. A
     * session that is not ready parks the request, mode included, as ACTION_PAY_MODE.
     */
    public void doPayWithMode(final Activity activity, final VivoPayInfo info, final VivoPayCallback callback, final int mode) {
        if (info == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {

                boolean isInit=isInitialized();
                if (isInit) {
                    pendingAction = ACTION_NONE;
                    // Captured before buildPayParams, which for app type 1 overwrites the ext uid
                    // from the cached login.
                    boolean isCpHasExtUid = false;
                    if (!TextUtils.isEmpty(info.getExtUid())) {
                        isCpHasExtUid = true;
                    }
                    if (info.hasSecondNum() && !assistController.checkPayVersion(activity)) {
                        return;
                    }
                    if (!assistController.startPayFallback(activity, info, callback, mode, appType, isCpHasExtUid)) {
                        return;
                    }
                    showLoadingStatus();
                    payCallbacks.put(info.getCallbackKey(), callback);
                    Map<String, String> params = null;
                    JumpCommand command = null;
                    if (TextUtils.isEmpty(info.getExtUid()) && TextUtils.isEmpty(info.getAccessOpenid())) {
                        int versionCode = Helpers.getAppVersionCode(context, StringDecoderB.decrypt2(new byte[]{},167));
                        if (versionCode < 1500) {
                            info.unitConvert();
                            params = info.toMapParams();
                            params.put(StringDecoderB.decrypt2(new byte[]{},190), String.valueOf(mode));
                            Session session = sessionController.getSession();
                            if (session instanceof PluginServiceClient) {
                                PluginServiceClient vivoSession = (PluginServiceClient) session;
                                vivoSession.registerClient(0);
                                command = new JumpCommand(activity, 27, params);
                            }
                        } else {
                            params = info.toMapParams();
                            params.put(StringDecoderB.decrypt2(new byte[]{},250), String.valueOf(mode));
                            command = new JumpCommand(activity, 39, params);
                        }
                    } else {
                        Session session = sessionController.getSession();
                        params = buildPayParams(info);
                        params.put(StringDecryptor.decrypt2(new byte[]{},244), String.valueOf(mode));
                        if (session instanceof PluginServiceClient) {
                            command = new JumpCommand(activity, 40, params);
                        }
                    }
                    logPayInfo(info);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                    ReportHelper.reportPayInfo(activity, info);
                }else{
                    pendingAction = ACTION_PAY_MODE;
                    pendingActivity = activity;
                    pendingPayInfo = info;
                    pendingPayCallback = callback;
                    pendingPayMode = mode;
                    showLoading(activity);
                }

            }
        });
    }

 /**
  * A null callback returns at once, and a null info is answered with -3. On the Handler with the
  * session ready, a failed info.check answers -3 and a failed app version check answers -1.
  * Otherwise the callback is stored by agreement number and jump type 49 is sent. A session that
  * is not ready parks the request as ACTION_SIGN.
  */
 public void doSignPay(final Activity activity, final SignPayInfo info, final SignPayResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (info == null) {
            callback.onSignPayResult(-3, null);
            return;
        }
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                boolean isInit=isInitialized();
                if (isInit) {
                    pendingAction = ACTION_NONE;
                    if (!info.check()) {
                        String log = info.toString();
                        LOG.d(StringDecryptor.decrypt2(new byte[]{},36), log);
                        callback.onSignPayResult(-3, null);
                        return;
                    }
                    if (!assistController.checkAppVersion(activity)) {
                        callback.onSignPayResult(-1, null);
                        return;
                    }
                    signPayCallbacks.put(info.getCpAgreementNo(), callback);
                    // A missing uid is filled from the cached login's display name; with no cached
                    // login it stays empty.
                    if (TextUtils.isEmpty(info.getUid())) {
                        PushMessage loginMsg = MessageCache.getInstance().findMessage(packageName);
                        if (loginMsg != null) {
                            info.setUid(loginMsg.getDisplayName());
                        }
                    }

                    JumpCommand command = new JumpCommand(activity, 49, info.toMapParams());
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                }else{
                    pendingAction=ACTION_SIGN;
                    pendingActivity=activity;
                    pendingSignInfo=info;
                    pendingSignCallback=callback;
                    showLoading(activity);
                }

            }
        });
    }

    /**
     * Answers and removes the sign callback stored under cpAgreementNo, parsing the code as
     * notifyPayResultWithCode does, so an empty or non-numeric code gives -100. An empty agreement
     * number is ignored.
     */
    public void onSignPayCallback(String code, String message, String cpAgreementNo) {
        String dataStr = StringDecoderB.decrypt2(new byte[]{},140) + code + StringDecryptor.decrypt2(new byte[]{},225) + message + StringDecryptor.decrypt2(new byte[]{},133) + cpAgreementNo;
        LOG.d(StringDecryptor.decrypt2(new byte[]{},32), dataStr);
        if (!TextUtils.isEmpty(cpAgreementNo)) {
            int iCode;
            try {
                iCode = TextUtils.isEmpty(code) ? -100 : Integer.valueOf(code);
            } catch (NumberFormatException e) {
                String errorStr = e.toString();
                LOG.i(StringDecryptor.decrypt2(new byte[]{},86), errorStr);
                iCode = -100;
            }
            // remove both fetches and drops the entry, so each agreement number is answered at
            // most once.
            SignPayResultCallback callback = signPayCallbacks.remove(cpAgreementNo);
            if (callback != null) {
                callback.onSignPayResult(iCode, message);
            }
        }
    }

    /**
     * The common pay notification. It does nothing when either the result or the callback is null;
     * otherwise it calls onVivoPayResult and reports the status and transNo.
     */
    public void notifyPayResult(int status, OrderResultInfo result, VivoPayCallback callback) {
        if (result != null && callback != null) {
            callback.onVivoPayResult(status, result);
            ReportHelper.reportEvent(context, StringDecryptor.decrypt2(new byte[]{},24), null, String.valueOf(status), result.getTransNo());
        }
    }

    /**
     * Assigns a fresh serial transNo, stores the callback under it and sends jump type 13. Clients
     * below version 622 get -1 instead, and the callback is removed. For example, with the counter
     * at 7 the recharge uses transNo "7" and the counter moves to 8, even on the failing branch.
     */
    public void doRecharge(final Activity activity, final VivoRechargeInfo info, final VivoPayCallback callback) {
        if (activity == null) {
            return;
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                boolean isInit=isInitialized();
                if (isInit) {
                    pendingAction = ACTION_NONE;
                    info.setTransNo(String.valueOf(nextSerial()));
                    Map<String, String> params = info.toMapParams();
                    // Stored first, so the branch below 622 can answer through the same lookup
                    // before removing the entry.
                    payCallbacks.put(info.getTransNo(), callback);
                    params.put(StringDecoderB.decrypt2(new byte[]{},178), String.valueOf(true));
                    int versionCode = Helpers.getAppVersionCode(activity, StringDecryptor.decrypt2(new byte[]{},122));
                    if (versionCode < 622) {
                        String transNo = info.getTransNo();
                        OrderResultInfo result = new OrderResultInfo.Builder().transNo(transNo).build();
                        notifyPayResult(-1, result, payCallbacks.get(transNo));
                        payCallbacks.remove(transNo);
                        return;
                    }
                    JumpCommand command = new JumpCommand(activity, 13, params);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                }else{
                    pendingAction=ACTION_RECHARGE;
                    pendingActivity=activity;
                    pendingRechargeInfo=info;
                    pendingPayCallback=callback;
                    showLoading(activity);
                }

            }
        });
    }


    /**
     * Saves to the default SharedPreferences a flag that is true only for status 0 with a message,
     * and records the message's display name as the user id. Then, for each non-null account
     * callback, status 0 calls onVivoAccountLogin and hands the message to PayManager; status 2
     * calls onVivoAccountLogout(reason); any other status calls onVivoAccountLoginCancel.
     */
    private void notifyAccountLogin(int account_status, PushMessage loginMsg, int reason) {
        if (context != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // commit writes synchronously on the calling thread and returns only after the write
            // finishes.
            sp.edit().putBoolean(StringDecryptor.decrypt2(new byte[]{},101), account_status == 0 && loginMsg != null).commit();
            if (loginMsg != null) {
                SdkConfig.getInstance(context).setUserId(loginMsg.getDisplayName());
            }
        }
        if (accountCallbacks != null) {
            for (VivoAccountCallback callback : accountCallbacks) {
                if (callback == null) {
                    continue;
                }
                String dataStr = StringDecoderB.decrypt2(new byte[]{},131) + callback.toString();
                LOG.d(StringDecoderB.decrypt2(new byte[]{},27), dataStr);
                if (account_status == 0) {
                    // When the extra is empty, the message content is passed in its place.
                    String loginExtra = loginMsg.getExtra();
                    if (TextUtils.isEmpty(loginExtra)) {
                        LOG.i(StringDecryptor.decrypt2(new byte[]{},121), StringDecoderB.decrypt2(new byte[]{},209));
                        loginExtra = loginMsg.getContent();
                    }
                    callback.onVivoAccountLogin(SensitiveMasker.maskPhone(loginMsg.getDisplayCategory()), loginMsg.getTitle(), loginExtra);
                    PayManager.getInstance().setSessionFromLogin(loginMsg);
                } else if (account_status == 2) {
                    callback.onVivoAccountLogout(reason);
                } else {
                    callback.onVivoAccountLoginCancel();
                }
            }
        }
    }

    /**
     * Clears only the context. init can then run again, while the callback maps, pending fields
     * and handler keep their contents.
     */
    public void release() {
        context = null;
    }


    /**
     * The callback is added on the Handler, so a callback registered before init is dropped,
     * because postToHandler discards work while the handler is null.
     */
    public void addAccountCallback(final Activity activity,
                                   final VivoAccountCallback callback) {
        if (callback == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (accountCallbacks == null) {
                    accountCallbacks = new HashSet<VivoAccountCallback>();
                }
                accountCallbacks.add(callback);
            }
        });
    }

    /**
     * When the session is ready, the callback is stored and the request sent; the answer later
     * arrives through onCommunityResult. A PluginServiceClient session flagged isBefore620 is
     * answered at once with false and nulls.
     */
    public void requestCommunity(final VivoCommunityCallback callback) {
        if (context == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    communityCallback = callback;
                    Session session = sessionController.getSession();
                    if (session instanceof PluginServiceClient && ((PluginServiceClient) session).isBefore620()) {
                        communityCallback.onCommunityResult(false, null, null);
                        communityCallback = null;
                        return;
                    }
                    RequestCommunityCommand command = new RequestCommunityCommand();
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
            }
        });
    }

    /**
     * Sends the role info only when the session is in state 0; otherwise isInitialized may toast
     * and the report is dropped.
     */
    public void reportRoleInfo(final VivoRoleInfo roleInfo) {
        if (context == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    RoleInfoReportCommand command = new RoleInfoReportCommand();
                    command.setCommandParams(roleInfo);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
            }
        });
    }

    /**
     * Clients with a version code from 1 to 639 fail at once. A version code of 0 or below, like
     * 640 and above, sends the command, and the answer comes through onRealNameInfo.
     */
    public void getRealNameInfo(final Activity activity, final VivoRealNameInfoCallback realNameInfoCallback) {
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if(isInitialized()) {
                    SdkController.this.realNameInfoCallback = realNameInfoCallback;
                    int versionCode = Helpers.getAppVersionCode(activity, StringDecryptor.decrypt2(new byte[]{},196));
                    if (versionCode > 0 && versionCode < 640) {
                        if (SdkController.this.realNameInfoCallback != null) {
                            SdkController.this.realNameInfoCallback.onGetRealNameInfoFailed();
                            SdkController.this.realNameInfoCallback = null;
                        }
                    } else {
                        GetRealNameInfoCommand command = new GetRealNameInfoCommand();
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                    }
                }
            }
        });
    }

    /**
     * Reports the status and then answers realNameCallback once, clearing it so onRealNameResult
     * does nothing until it is set again.
     */
    private void notifyRealNameStatus(int realnameStatus) {
        ReportHelper.reportEvent(context, StringDecryptor.decrypt2(new byte[]{},120), String.valueOf(realnameStatus));
        realNameCallback.onRealNameStatus(realnameStatus);
        realNameCallback = null;
    }

    /**
     * An errCode of -1 means failure; any other value is passed to onGetRealNameInfoSucc together
     * with known. The callback is then cleared.
     */
    public void onRealNameInfo(boolean known, int errCode) {
        if (realNameInfoCallback != null) {
            if (errCode == -1) {
                realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                realNameInfoCallback.onGetRealNameInfoSucc(known, errCode);
            }
            realNameInfoCallback = null;
        }
    }

    /**
     * Checks withhold support with the given context first. If support is missing, it reports an
     * event, clears missOrderReady and returns before checking its arguments. After that it
     * requires init and a non-null handler. A ready session builds the manager now; otherwise
     * pending value 6 defers that to onSdkStarted.
     */
    public void startMissOrderCheck(Context context, MissOrderEventHandler handler) {
        if (!assistController.supportsWithHold(context)) {
            ReportHelper.reportEvent(this.context, StringDecryptor.decrypt2(new byte[]{},194));
            missOrderReady = false;
            LOG.e(StringDecoderB.decrypt2(new byte[]{},80), StringDecoderB.decrypt2(new byte[]{},125));
            return;
        }

        if (this.context == null) {
            throw new RuntimeException(StringDecryptor.decrypt2(new byte[]{},202));
        }
        if (handler == null) {
            throw new RuntimeException(StringDecryptor.decrypt2(new byte[]{},7));
        }
        boolean isInit=isInitialized();
        if (isInit) {
            pendingAction = ACTION_NONE;
            // While the session is ready, the first handler given is kept, and a later call reuses
            // it. The path that is not ready replaces the handler instead.
            if (missOrderHandler == null) {
                missOrderHandler = handler;
            }
            initMissOrderHandler();
        } else {
            pendingAction = 6;
            missOrderHandler = handler;
            LOG.i(StringDecryptor.decrypt2(new byte[]{},99), StringDecoderB.decrypt2(new byte[]{},188));
        }

    }

    /**
     * Posts the completed ids to the manager, then reports them joined with a separator and tagged
     * by whether the manager has any of them cached. For example, [a, b, c] is joined as a,
     * separator, b, separator, c, with no trailing separator. A null or empty list is only logged.
     */
    public void reportOrderIds(final List<String> transNos) {
        if (transNos != null && !transNos.isEmpty()) {
            if (!missOrderReady) {
                LOG.e(StringDecoderB.decrypt2(new byte[]{},16), StringDecoderB.decrypt2(new byte[]{},215));
                return;
            }

            if (missOrderManager == null) {
                throw new RuntimeException(StringDecryptor.decrypt2(new byte[]{},176));
            }

            postToHandler(new Runnable() {
                @Override
                public void run() {
                    missOrderManager.sendCompleteOrders(transNos);
                }
            });
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < transNos.size(); i++) {
                builder.append(transNos.get(i));
                if (i < transNos.size() - 1) {
                    builder.append(StringDecoderB.decrypt2(new byte[]{},226));
                }
            }
            // Called on the caller's thread, while sendCompleteOrders runs later on the Handler.
            boolean bTransNoCache = missOrderManager.containsCachedTransNo(transNos);
            if (!TextUtils.isEmpty(builder.toString())) {
                String tag = bTransNoCache ? StringDecoderB.decrypt2(new byte[]{},233) : StringDecryptor.decrypt2(new byte[]{},187);
                ReportHelper.reportEvent(this.context, StringDecoderB.decrypt2(new byte[]{},162), tag, builder.toString());
            }
        } else {
            LOG.e(StringDecoderB.decrypt2(new byte[]{},40), StringDecryptor.decrypt2(new byte[]{},63));
        }
    }


    /**
     * The callbackKey matches the method name that sendCallbackCommand stored under. The entry is
     * removed even when no callback was found.
     */
    public void onCallbackResult(String callbackKey, String code, String result) {
        VivoCallback callback = callbackMap.get(callbackKey);
        if (callback != null) {
            callback.onCallbackResult(callbackKey, code, result);
        }
        callbackMap.remove(callbackKey);
    }

    /**
     * Clients with version code 640 or below are answered at once with a fixed code and an empty
     * result, under the method name. Newer clients get the callback stored under the method name,
     * and VivoUnionCommand is sent. The version lookup uses the passed context, not the stored
     * one.
     */
    public void sendCallbackCommand(final Context context, final String method,
                                    final String params, final VivoCallback callback) {
        String log = StringDecoderB.decrypt2(new byte[]{},163) + method;
        LOG.d(StringDecryptor.decrypt2(new byte[]{},112), log);
        if (context == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    int versionCode = Helpers.getAppVersionCode(context, StringDecryptor.decrypt2(new byte[]{},63));
                    if (versionCode <= 640) {
                        callback.onCallbackResult(method,
                                StringDecoderB.decrypt2(new byte[]{},24), "");
                        return;
                    }
                    callbackMap.put(method, callback);
                    VivoUnionCommand command = new VivoUnionCommand();
                    command.setCommandParams(method, params);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }

            }
        });
    }

    /**
     * The variant of the readiness check that shows a toast; the callers that pass false skip the
     * toast.
     */
    private boolean isInitialized() {
        return checkInitialized(true);
    }

    /**
     * One-shot: later results are ignored until requestCommunity stores a callback again.
     */
    public void onCommunityResult(boolean bLogined, String userName, String token) {
        if (communityCallback != null) {
            communityCallback.onCommunityResult(bLogined, userName, token);
            communityCallback = null;
        }
    }

    /**
     * On the Handler, the cancel command is sent only when the session is in state 0 and
     * PayProcess reports hasPayCapability.
     */
    public void cancelVibrate() {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    if (!assistController.hasPayCapability()) {
                        LOG.w(StringDecoderB.decrypt2(new byte[]{},34), StringDecoderB.decrypt2(new byte[]{},48));
                        return;
                    }
                    CancelVibrateCommand command = new CancelVibrateCommand();
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
            }
        });
    }

    /**
     * The callback is stored first so onVibrateStatus can answer it: with 1 when the session is
     * not in state 0, or 2 when PayProcess lacks hasPayCapability. Otherwise the remote reply
     * arrives later through onVibrateStatus.
     */
    public void queryVibrateStatus(final VibrateStatusCallback callback) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                vibrateCallback = callback;
                if (!isInitialized()) {
                    onVibrateStatus(1);
                    return;
                }
                if (!assistController.hasPayCapability()) {
                    onVibrateStatus(2);
                    return;
                }
                QueryVibrateEnableStatusCommand command = new QueryVibrateEnableStatusCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        });
    }

    /**
     * Uses the same gate as cancelVibrate and sends the effect id when both checks pass.
     */
    public void vibrateWithEffect(final int effectId) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (isInitialized()) {
                    if (!assistController.hasPayCapability()) {
                        LOG.w(StringDecryptor.decrypt2(new byte[]{},120), StringDecoderB.decrypt2(new byte[]{},159));
                        return;
                    }
                    GameVibrateCommand command = new GameVibrateCommand();
                    command.setEffectID(effectId);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
            }
        });
    }

    /**
     * Only SECRETARY and FORUM are handled. Any other type does nothing, and a null type or a
     * missing context is logged.
     */
    public void jumpTo(final VivoConstants.JumpType type) {
        if (type == null) {
            LOG.e(StringDecryptor.decrypt2(new byte[]{},215), StringDecoderB.decrypt2(new byte[]{},46));
            return;
        }
        if (context == null) {
            LOG.e(StringDecryptor.decrypt2(new byte[]{},149), StringDecoderB.decrypt2(new byte[]{},195));
            return;
        }
        switch (type) {
            case SECRETARY: {
                showSecretary();
                break;
            }
            case FORUM: {
                launchForum();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Throws on a null handler. Otherwise it stores the handler and reports it disabled with
     * source 1 when the session is not in state 0, or source 2 without hasPaySdkAbility. If both
     * checks pass, it registers the secretary so message counts start to arrive. It runs on the
     * caller's thread, unlike showSecretary.
     */
    public void setSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
        if (secretaryHandler == null) {
            throw new RuntimeException(StringDecoderB.decrypt2(new byte[]{},218));
        }
        this.secretaryHandler = secretaryHandler;
        if (!checkInitialized(false)) {
            this.secretaryHandler.onSecretaryEnable(false, 1);
            return;
        }
        if (!assistController.hasPaySdkAbility()) {
            this.secretaryHandler.onSecretaryEnable(false, 2);
            return;
        }
        registerSecretary();
    }

    /**
     * On the Handler, with no readiness check, it stores the callback. A PluginServiceClient
     * session not flagged isBefore600 then sends jump type 31 and waits for onExitConfirm or
     * onExitCancel2; any other session confirms at once and clears the callback. Before init the
     * post is dropped.
     */
    public void exit(final Activity activity, final VivoExitCallback callback) {
        final VivoExitCallback exitCallback = callback;
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                SdkController.this.exitCallback = exitCallback;
                Session session = sessionController.getSession();
                if (session instanceof PluginServiceClient) {
                    PluginServiceClient ss = (PluginServiceClient) session;
                    if (ss.isBefore600()) {
                        exitCallback.onExitConfirm();
                        SdkController.this.exitCallback = null;
                        return;
                    }
                    JumpCommand exitCommand = new JumpCommand(activity, 31, null);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), exitCommand);
                } else {
                    exitCallback.onExitConfirm();
                    SdkController.this.exitCallback = null;
                }
            }
        });
    }

}
