/*
 * Drives one plugin session for an app. start moves the state to 2 and calls startSession, which
 * stops any previous session and chooses between PluginServiceClient and LegacySession. The choice
 * depends on the installed version code of a package and on the sdk type, and the chosen session
 * is then started. The session reports back through onSessionResult; on a non-zero result it drops
 * the session and starts PluginConfig, then stores the result as the new state. Each state change
 * is passed to SdkController and reported.
 */
package com.vivo.unionsdk.plugin;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.StringResources;
import com.vivo.unionsdk.account.PluginConfig;
import com.vivo.unionsdk.account.SdkController;
import com.vivo.unionsdk.manifest.SdkGuard;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class SessionController implements Session.SessionListener {

    private Session session;

    // 是否使用新协议
    private boolean useNewSession = false;
    /**
     * 1 before start and 2 while a session is starting; afterwards it holds the session result, or
     * 5 when startSession is called with false.
     */
    private int state = 1;
    private Context context;
    private String appId;
    private int sdkType;

    public SessionController(Context context, String appId, int sdkType) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.sdkType = sdkType;
    }

    public int getState() {
        return state;
    }

    public Session getSession() {
        return session;
    }

    public void start() {
        // A second start while the state is 2 only logs a warning; once a result has arrived,
        // start may run again.
        if (state == 2) {
            LOG.w(StringDecoderB.decode(new byte[]{}, 200), StringDecoderB.decode(new byte[]{}, 151));
            return;
        }

        state = 2;
        startSession(true);
    }

    /**
     * States 3 and 4 show a toast only on non-vivo devices; every state is reported along with the
     * sdk type.
     */
    private void setState(int state) {
        this.state = state;

        // 通知account模块状态改变
        SdkController.getInstance().onSdkStarted(this.state);

        if ((state == 3 || state == 4)
                && !Helpers.isVivoMobile()) {
            Toast.makeText(context, StringResources.getString(StringDecoderB.decode(new byte[]{}, 235)), Toast.LENGTH_SHORT).show();
        }

        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt2(new byte[]{}, 131), StringDecoderB.decode(new byte[]{}, 208));
        String stateValue = String.valueOf(this.state);
        params.put(StringDecryptor.decrypt2(new byte[]{}, 23), stateValue);
        ReportHelper.reportWithParams(params, context, sdkType, context.getPackageName(), null);

    }

    public void startSession(boolean isStateOk) {
        LOG.i(StringDecoderB.decode(new byte[]{}, 87), StringDecryptor.decrypt2(new byte[]{}, 144) + isStateOk);

        // With false, no session is created and the state becomes 5.
        if (!isStateOk) {
            setState(5);
            return;
        }

        // 结束旧的会话
        if (session != null) {
            session.stop();
        }

        // 设置是否使用新协议
        int version = Helpers.getAppVersionCode(context, StringDecryptor.decrypt2(new byte[]{}, 64));
        // A negative version means the package is not installed. Example: sdkType 2 with version
        // 500 gets the legacy session, while sdkType 1 with version 5 gets the new one, since only
        // types 0 and 2 have minimum versions.
        if (version < 0) {
            // 如果没有安装则采用旧协议
            useNewSession = false;
        } else if (sdkType == 0 && version < 9)  {
            useNewSession = false;
        } else if (sdkType == 2 && version < 600){
            useNewSession = false;
        } else {
            useNewSession = true;
        }

        // A host package matching the decoded name also needs version 600 or more for the new
        // protocol, whatever its sdk type.
        if (context.getPackageName().equals(StringDecryptor.decrypt2(new byte[]{}, 109)) && version < 600) {
            useNewSession = false;
        }

        // 创建新的Session
        if (useNewSession) {
            session = new PluginServiceClient(context, appId, sdkType, version, this);
            SdkGuard.startWorkerIfNeeded(context);
        } else {
            session = new LegacySession(context, appId, sdkType, this);
            SdkGuard.startWorkerIfNeeded(context);
        }

        // Both branches start the guard worker; the session later reports through onSessionResult
        // on this controller.
        session.start();
    }

    @Override
    public void onSessionResult(int result) {
        // A zero result keeps the session and becomes state 0.
        if (result != 0) {
            this.session = null;
            PluginConfig.getInstance().start();
        }

        setState(result);
    }
}
