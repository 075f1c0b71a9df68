package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.cookie.WebPage;
import com.vivo.unionsdk.ui.PageActivity;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/** Opens pages for the SDK: its own web page, a service page by command, or an activity of the service app by uri. */
public final class JumpUtils {
    private static final String TAG = "JumpUtils";
    public static final String EXTRA_CALLER = "callerPackage";
    public static final String PARAM_URL = "url";

    private JumpUtils() {
    }

    /** Opens the url in the SDK's web page. */
    public static void jumpTo(Activity activity, String url, String pkg, HashMap<String, String> params) {
        if (activity == null) {
            return;
        }
        HashMap<String, String> pageParams = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        pageParams.put(PARAM_URL, url);
        PageActivity.start(activity, WebPage.class, pkg, pageParams);
    }

    /** Asks the service to open its page of the given jump type. */
    public static void jumpTo(Activity activity, int type, String pkg, HashMap<String, String> params) {
        CommandClient.getInstance().sendCommandToServer(pkg, new JumpCommand(activity, type, params));
    }

    /** Opens the service app's activity for the uri; the params go as extras. */
    public static void jumpToClientActivity(Activity activity, String uri, String pkg, Map<String, String> params) {
        if (activity == null || uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.putExtra(EXTRA_CALLER, pkg);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.e(TAG, "cannot open " + uri, e);
        }
    }

    /** Opens the game-center app at the uri. */
    public static void jumpToGameCenter(Activity activity, String uri, String pkg, Map<String, String> params) {
        jumpToClientActivity(activity, uri, pkg, params);
    }
}
