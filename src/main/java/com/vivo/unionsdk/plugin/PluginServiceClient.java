/*
 * Maintains a binder connection from the game's app to a plugin service and turns the service's
 * callbacks into calls on SdkController and CommandClient. start() binds after a short delay on
 * the main thread, and bindWithRetry() makes more attempts, launching a helper activity first,
 * before giving up with session result 3. On connection the service version decides the protocol:
 * below 600 the three legacy callback stubs are registered, otherwise a single IClient stub
 * carries commands. A disconnect sets reconnecting, so the next onServiceConnected resends
 * reconnect, login-restore and pending commands instead of reporting the first session result.
 */
package com.vivo.unionsdk.plugin;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.model.MessageCache;
import com.vivo.sdkplugin.model.PushMessage;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

public class PluginServiceClient extends Session {

    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected, so callers of
     * getExecuteService() must handle null.
     */
    private ExecuteServiceAIDL executeService;
    /**
     * Bound to the main looper; binder callbacks arrive on binder threads and post their work
     * here, so SdkController and MessageCache are touched on the main thread.
     */
    private Handler mainHandler;
    /**
     * Counts binding attempts within one bindWithRetry chain; it is reset to 0 on success or after
     * the third failure.
     */
    private int retryCount;
    /**
     * Stays false if launching the helper activity threw, so each retry attempts the launch again;
     * it is cleared when a bind succeeds or retries run out.
     */
    private boolean launchedActivity = false;
    /**
     * Compared against 600 and 620 to choose the service protocol and feature checks.
     */
    private int serviceVersion = 0;
    // Set after a disconnect so that the next connection restores the previous state.
    private boolean reconnecting = false;
    /**
     * Set by sendCommand() and resent only on a connection that follows a disconnect.
     */
    private BaseCommand pendingCommand = null;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            executeService = ExecuteServiceAIDL.Stub.asInterface(iBinder);
            try {
                // Services older than 600 take the package name, the three legacy stubs and the
                // current screen orientation. Newer ones take the client stub, app key, client
                // type and SDK version, plus a fresh Binder token tied to the package name.
                if (serviceVersion < 600) {
                    executeService.registerCallBack(
                            context.getPackageName(),
                            accountCallBack,
                            payCallBack,
                            context.getResources().getConfiguration().orientation,
                            singlePayCallBack);
                } else {
                    executeService.registerClient(
                            clientCallback,
                            context.getPackageName(),
                            appKey,
                            clientType, CommandClient.SDK_VERSION);
                    executeService.registerProcessDeath(new Binder(), context.getPackageName());
                }
            } catch (RemoteException r) {
                // Registration failed, so the connection is treated as unusable and binding is
                // retried; the early return leaves reconnecting unchanged and skips the session
                // result.
                String  message = StringDecryptor.decrypt2(new byte[]{},54) + launchedActivity + StringDecoderB.decrypt2(new byte[]{},118) + retryCount;
                LOG.e(StringDecryptor.decrypt2(new byte[]{},112), message);
                bindWithRetry();
                r.printStackTrace();
                return;
            }
            String msg = StringDecryptor.decrypt2(new byte[]{},137) + reconnecting;
            LOG.i(StringDecryptor.decrypt2(new byte[]{},231), msg);
            // A first connection only reports success (0) to the listener. A reconnection instead
            // rebuilds server-side state: it sends the reconnect notice, replays the cached login
            // for this package, and then resends any pending command.
            if (!reconnecting) {
                listener.onSessionResult(0);
            } else {
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());
                PushMessage loginMessage = MessageCache.getInstance().findMessage(context.getPackageName());
                if (loginMessage != null) {
                    msg = StringDecryptor.decrypt2(new byte[]{},187) + loginMessage.getTitle();
                    LOG.d(StringDecryptor.decrypt2(new byte[]{},77), msg);
                    RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
                    restoreLoginStateCommand.setCommandPrams(loginMessage);
                    // When the login message belongs to a group, the cached group message is
                    // attached as the parent so the restored state keeps that link.
                    if (loginMessage.hasGroupKey()) {
                        PushMessage groupMessage = MessageCache.getInstance().getMessage(loginMessage.getGroupKey());
                        if (groupMessage != null) {
                            msg = StringDecryptor.decrypt2(new byte[]{},101) + groupMessage.getTitle();
                            LOG.d(StringDecryptor.decrypt2(new byte[]{},3), msg);
                            restoreLoginStateCommand.addParentParam(groupMessage);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreLoginStateCommand);
                }
                if (pendingCommand != null) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), pendingCommand);
                }
            }
            // Cleared only after a successful registration, so a failed registration during a
            // reconnect keeps the reconnect path for the next connection.
            reconnecting = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LOG.i(StringDecryptor.decrypt2(new byte[]{},230), StringDecoderB.decrypt2(new byte[]{},84) + componentName);
            // Dropping the proxy and setting reconnecting makes the next onServiceConnected
            // restore state; the order status is checked because a payment may have been in flight
            // when the service went away.
            executeService = null;
            reconnecting = true;
            SdkController.getInstance().checkOrderStatus();
        }
    };

    private IClient clientCallback = new IClient.Stub() {

        @Override
        public void doCommandCallback(int commandId, String commandParams) {
            // Forwards every server command to CommandClient; the true flag marks it as arriving
            // over this binder.
            CommandClient.getInstance().onReceiveServerCommand(commandId, commandParams, true);
        }
    };

    private IAccountCallBack accountCallBack = new IAccountCallBack.Stub() {
        @Override
        public void loginResult(final String authToken, final String openId, final String userName) {
            LOG.i(StringDecryptor.decrypt2(new byte[]{},120), StringDecryptor.decrypt2(new byte[]{},207));
            // The login result is wrapped in a PushMessage so it can be cached under the package
            // name; onServiceConnected reads that cache to restore login after a reconnect.
            final PushMessage message = new PushMessage();
            message.setAuthToken(authToken);
            message.setOpenId(openId);
            message.setUserName(userName);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MessageCache.getInstance().register(context.getPackageName(), message, null);
                    SdkController.getInstance().login(message);
                }
            });
        }

        @Override
        public void loginCancel() {
            LOG.i(StringDecoderB.decrypt2(new byte[]{},125), StringDecoderB.decrypt2(new byte[]{},191));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Login cancellation is reported through SdkController.onPayFailed with a
                    // fixed message.
                    SdkController.getInstance().onPayFailed(StringDecryptor.decrypt2(new byte[]{},176));
                }
            });
        }

        @Override
        public void updateCancel() {
            LOG.i(StringDecryptor.decrypt2(new byte[]{},22), StringDecoderB.decrypt2(new byte[]{},192));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Update cancellation goes through the same onPayFailed path with its own
                    // fixed message.
                    SdkController.getInstance().onPayFailed(StringDecoderB.decrypt2(new byte[]{},248));
                }
            });
        }
    };

    private IPayAndRechargeCallBack payCallBack = new IPayAndRechargeCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean pay, final String msg, String currentPayToken, String errorMsg) {
            String message = StringDecoderB.decrypt2(new byte[]{},79) + transNo + StringDecoderB.decrypt2(new byte[]{},166) + msg;
            LOG.i(StringDecoderB.decrypt2(new byte[]{},224), message);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                    // Three outcomes: success reports the order info; a failure whose msg equals
                    // one fixed string reports a plain failure; any other failure passes msg along
                    // as the result code.
                    if (pay) {
                        SdkController.getInstance().notifyPayResultInfo(orderResultInfo, false);
                    } else if (StringDecoderB.decrypt2(new byte[]{},15).equals(msg)) {
                        SdkController.getInstance().notifyPayResultFailed(orderResultInfo, false, false);
                    } else {
                        SdkController.getInstance().notifyPayResultWithCode(orderResultInfo, msg, false);
                    }
                }
            });
        }

        @Override
        public void rechargeResult(final String contractNo, final boolean pay, final String msg, String currentPayToken, String errorMsg) {
            String message = StringDecryptor.decrypt2(new byte[]{},81) + msg;
            LOG.i(StringDecoderB.decrypt2(new byte[]{},164), message);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Same three-way split as payResult, with the contract number used as the
                    // order's transaction number.
                    if (pay) {
                        SdkController.getInstance().notifyPayResultInfo(new OrderResultInfo.Builder().transNo(contractNo).build(), false);
                    } else if (StringDecoderB.decrypt2(new byte[]{},61).equals(msg)) {
                        SdkController.getInstance().notifyPayResultFailed(new OrderResultInfo.Builder().transNo(contractNo).build(), false, false);
                    } else {
                        SdkController.getInstance().notifyPayResultWithCode(new OrderResultInfo.Builder().transNo(contractNo).build(), msg, false);
                    }
                }
            });
        }
    };

    private ISinglePayCallBack singlePayCallBack = new ISinglePayCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean pay, final String msg, String currentPayToken, String errorMsg) {
            String message = StringDecoderB.decrypt2(new byte[]{},207) + transNo + StringDecoderB.decrypt2(new byte[]{},218)
                    + msg;
            LOG.i(StringDecryptor.decrypt2(new byte[]{},155), message);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                    // Single-pay results use the same three-way mapping as the other pay callback,
                    // compared against their own fixed string.
                    if (pay) {
                        SdkController.getInstance().notifyPayResultInfo(orderResultInfo, false);
                    } else if (StringDecryptor.decrypt2(new byte[]{},138).equals(msg)) {
                        SdkController.getInstance().notifyPayResultFailed(orderResultInfo, false, false);
                    } else {
                        SdkController.getInstance().notifyPayResultWithCode(orderResultInfo, msg, false);
                    }
                }
            });
        }
    };

    public PluginServiceClient(Context context, String appKey, int clientType, int serviceVerCode, SessionListener listener) {
        super(context, appKey, clientType, listener);
        serviceVersion = serviceVerCode;
        // The handler is built from the context's main looper, so it works whichever thread
        // constructs the client.
        mainHandler = new Handler(context.getMainLooper());
    }

    @Override
    public void start() {
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        // On devices where Helpers.isVivoMobile() is false, the helper activity is launched before
        // the first bind attempt.
        if (!Helpers.isVivoMobile()) {
            launchPluginActivity();
        }
        // The first bind runs 100 ms later on the main thread. This attempt does not increment
        // retryCount, so a failure here can be followed by up to three more inside
        // bindWithRetry().
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean ret = tryBindService();
                String str = StringDecoderB.decrypt2(new byte[]{},17) + serviceVersion + StringDecoderB.decrypt2(new byte[]{},149) + ret;
                LOG.i(StringDecoderB.decrypt2(new byte[]{},242), str);
                if (!ret && retryCount < 3) {
                    bindWithRetry();
                }
            }
        }, 100);
    }

    public int getServiceVersionCode() {
        return serviceVersion;
    }

    public ExecuteServiceAIDL getExecuteService() {
        return executeService;
    }

    /**
     * Reports true for a service version below 600, the same test that selects the legacy
     * registerCallBack protocol in onServiceConnected.
     */
    public boolean isBefore600() {
        return serviceVersion < 600;
    }

    public boolean isBefore620() {
        return serviceVersion < 620;
    }

    private boolean tryBindService() {
        // An explicit intent with action, package and component pins the target service.
        // BIND_AUTO_CREATE lets the system start it, and the return value only says whether
        // binding was accepted, not that it connected.
        Intent intent = new Intent(StringDecryptor.decrypt2(new byte[]{},148));
        intent.setPackage(StringDecoderB.decrypt2(new byte[]{},46));
        intent.setComponent(new ComponentName(StringDecryptor.decrypt2(new byte[]{},162), StringDecoderB.decrypt2(new byte[]{},235)));
        return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Starts the helper activity in a new task and records that it was launched.
     */
    private void launchPluginActivity() {
        try {
            Intent launchIntent = new Intent();
            launchIntent.setComponent(new ComponentName(StringDecoderB.decrypt2(new byte[]{},155), StringDecoderB.decrypt2(new byte[]{},252)));
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
            launchedActivity = true;
        } catch (Exception e) {
            LOG.e(StringDecoderB.decrypt2(new byte[]{},69), StringDecryptor.decrypt2(new byte[]{},251));
        }

    }

    /**
     * Retries by recursion, at most three attempts per chain when starting from retryCount 0:
     * attempts run at counts 1, 2 and 3. After the third failure the counters reset and the
     * listener gets result 3. A success at any step resets the counters without notifying the
     * listener, since onServiceConnected reports the result.
     */
    private void bindWithRetry() {
        if (!launchedActivity) {
            launchPluginActivity();
        }
        retryCount++;
        if (tryBindService()) {
            launchedActivity = false;
            retryCount = 0;
        } else if (retryCount < 3) {
            bindWithRetry();
        } else {
            launchedActivity = false;
            retryCount = 0;
            if (listener != null) {
                listener.onSessionResult(3);
            }
        }
    }

    /**
     * The command is not sent directly; it is stored and a bind is started. It goes to the server
     * from onServiceConnected when reconnecting is set.
     */
    public void sendCommand(BaseCommand command) {
        String strLog = StringDecryptor.decrypt2(new byte[]{},24) + command;
        LOG.i(StringDecoderB.decrypt2(new byte[]{},15), strLog);
        pendingCommand = command;
        bindWithRetry();
    }

    /**
     * Updates the stored client type and re-registers with the service. If the service is not
     * connected, the null proxy throws and the catch only logs it, so nothing is registered.
     */
    public void registerClient(int clientType) {
        try {
            this.clientType = clientType;
            executeService.registerClient(clientCallback, context.getPackageName(), appKey, this.clientType, CommandClient.SDK_VERSION);
        } catch (Exception e) {
            String str = StringDecryptor.decrypt2(new byte[]{},129) + e;
            LOG.e(StringDecoderB.decrypt2(new byte[]{},109), str);
        }
    }

}
