/*
 * Sends game-side commands to the game-center service and turns the service's replies into
 * Callback objects. init stores the application context and onInvokerChanged the current session,
 * and both must come first: without a session commands are dropped, and without init the replies
 * run with a null context. Outgoing commands go through the session's execute service as number,
 * JSON params, package and SDK version; incoming ones are looked up by number in a fixed table,
 * built and parsed on the calling thread, then executed on the main thread.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.callback.PayCallback2;
import com.vivo.sdkplugin.callback.StatusCallback;
import com.vivo.unionsdk.plugin.PluginServiceClient;
import com.vivo.unionsdk.plugin.Session;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/** The game side of the command link: sends commands over the current service session and runs those that come back. */
public final class CommandClient {
    private static final String TAG = "CommandClient";
    /** The SDK version the service is told with each command. */
    public static final int SDK_VERSION = 4771;
    /**
     * Maps each reply number to the class built for it; the class needs a no-argument constructor,
     * as onReceiveServerCommand creates a fresh instance for every reply.
     */
    private static final SparseArray<Class<? extends Callback>> CALLBACKS = new SparseArray<>();
    private static final CommandClient INSTANCE = new CommandClient();

    static {
        // 50202 and 50203 are the replies to the verify request 20202 and the pay request 20203.
        CALLBACKS.put(50202, StatusCallback.class);
        CALLBACKS.put(50203, PayCallback2.class);
        CALLBACKS.put(RealNameInfoCallback.KEY, RealNameInfoCallback.class);
        CALLBACKS.put(SignPayResultCallback.KEY, SignPayResultCallback.class);
        CALLBACKS.put(ExitResultCallback.KEY, ExitResultCallback.class);
        CALLBACKS.put(MissOrderCallback.KEY, MissOrderCallback.class);
        CALLBACKS.put(SignResultCallback.KEY, SignResultCallback.class);
        CALLBACKS.put(PayPageStateCallback.KEY, PayPageStateCallback.class);
        CALLBACKS.put(PayPageExitCallback.KEY, PayPageExitCallback.class);
        CALLBACKS.put(CommunityResultCallback.KEY, CommunityResultCallback.class);
        CALLBACKS.put(VivoUnionCallback.KEY, VivoUnionCallback.class);
    }

    private Context context;
    private Session session;

    private CommandClient() {
    }

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The session commands now go through. */
    public void onInvokerChanged(Session session) {
        this.session = session;
    }

    private ExecuteServiceAIDL service() {
        // Null when there is no session, the session is another kind, or it returns no execute
        // service.
        return session instanceof PluginServiceClient ? ((PluginServiceClient) session).getExecuteService() : null;
    }

    public void sendCommandToServer(String pkg, BaseCommand command) {
        if (command == null) {
            return;
        }
        ExecuteServiceAIDL service = service();
        if (service == null) {
            if (session instanceof PluginServiceClient) {
                // not bound (any more): bind again, the command goes once connected
                ((PluginServiceClient) session).sendCommand(command);
            } else {
                LOG.w(TAG, "no service session, dropped " + command);
            }
            return;
        }
        try {
            // A failure here is logged and the command is not sent again.
            service.doCommand(command.getCommandKey(), command.getJsonArg(), pkg, SDK_VERSION);
        } catch (Exception e) {
            LOG.e(TAG, "send failed: " + command, e);
        }
    }

    /** Whether the service offers an ability; false without a bound service. */
    public boolean checkApkAbility(String ability) {
        ExecuteServiceAIDL service = service();
        if (service == null) {
            return false;
        }
        try {
            return service.checkApkAbility(ability, null, null);
        } catch (Exception e) {
            LOG.e(TAG, "ability check failed: " + ability, e);
            return false;
        }
    }

    /** A command from the service: made from its number and params, run on the main thread. */
    public void onReceiveServerCommand(int commandKey, String json, final boolean isHandleMode) {
        Class<? extends Callback> type = CALLBACKS.get(commandKey);
        if (type == null) {
            LOG.w(TAG, "unknown command " + commandKey);
            return;
        }
        final Callback callback;
        try {
            // Any failure while building or parsing, such as malformed JSON, drops the command
            // before it reaches the main thread.
            callback = type.getDeclaredConstructor().newInstance();
            callback.parse(json);
        } catch (Exception e) {
            LOG.e(TAG, "bad command " + commandKey + ": " + json, e);
            return;
        }
        // callback and isHandleMode are final so the task can use them; doExec gets the context
        // saved by init.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                callback.doExec(context, isHandleMode);
            }
        });
    }
}
