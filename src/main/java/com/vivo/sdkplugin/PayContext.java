/*
 * Runs three step handlers in a fixed order over one shared state. start resets the cursor and
 * runs the first step. Each step moves the run on by calling proceed on this object, which runs
 * the next one. The run ends after the third step, or as soon as a step does not call proceed.
 * Steps read the caller's activity, ids, token, extra data and callback through the getters.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.step.LoginRedirectStep;
import com.vivo.sdkplugin.step.LoginStep;
import com.vivo.sdkplugin.step.ParamCheckStep;
import com.vivo.sdkplugin.step.StepHandler;
import com.vivo.unionsdk.open.AuthenticCallback;

/**
 * One run of the paid-download check: the parameter check, the account verify and the service ability check,
 * each step passing on with {@link #proceed()}. A step that fails ends the run through the callback.
 */
public class PayContext implements StepHandler.StepState {
    /**
     * Each context builds its own step objects, so two runs never share step instances.
     */
    private final StepHandler[] steps = {new ParamCheckStep(), new LoginStep(), new LoginRedirectStep()};
    private final AuthenticCallback callback;
    private final Activity activity;
    private final String appId;
    private final String token;
    private final String openId;
    private final String extra;
    /**
     * Index of the next step to run. proceed advances it before executing, so a step that calls
     * proceed from inside execute starts step next+1, not itself again.
     */
    private int next;

    private PayContext(AuthenticCallback callback, Activity activity, String appId, String token, String openId,
                       String extra) {
        this.callback = callback;
        this.activity = activity;
        this.appId = appId;
        this.token = token;
        this.openId = openId;
        this.extra = extra;
    }

    public static PayContext create(AuthenticCallback callback, Activity activity, String appId, String token,
                                    String openId, String extra) {
        return new PayContext(callback, activity, appId, token, openId, extra);
    }

    public void start() {
        // Calling start again restarts the run from the first step.
        next = 0;
        proceed();
    }

    @Override
    public void proceed() {
        // Once all three steps have run, proceed does nothing.
        if (next < steps.length) {
            steps[next++].execute(this);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    public String getOpenId() {
        return openId;
    }

    public String getExtra() {
        return extra;
    }

    public AuthenticCallback getCallback() {
        return callback;
    }
}
