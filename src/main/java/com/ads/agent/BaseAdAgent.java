package com.ads.agent;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

/**
 * One ad network's agent: its life with the application and the ads it loads, opens, checks and
 * closes for a session.
 */
public abstract class BaseAdAgent {
    public abstract String getName();

    public abstract boolean init(Activity activity);

    public abstract void applicationOnCreate(Application application);

    public abstract void loadAD(AdSession adSession);

    public abstract void loadAdSource(AdPayload adPayload);

    public abstract void openAD(AdSession adSession, AdViewHost host);

    public abstract boolean onBackPressed();

    public abstract void closeAD(AdSession adSession);

    public abstract void checkAD(AdSession adSession);

    public abstract void clearTimeOutAd(AdSession adSession);

    public abstract void openSplash(String adName, String adPosition, String url, String jsonData);

    public abstract void dispatchTouchEvent(MotionEvent event);
}
