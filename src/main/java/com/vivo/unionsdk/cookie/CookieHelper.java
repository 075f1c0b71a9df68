package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.model.MessageCache;
import com.vivo.sdkplugin.model.PushMessage;
import com.vivo.unionsdk.pay.PaySession;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONObject;

/**
 * The account's web session: the JSON the account page hands over at login ({openId, userName, authToken,
 * cookie}) and the cookies the SDK's web page carries.
 */
public final class CookieHelper {
    private static final String TAG = "CookieHelper";
    static final String KEY_OPEN_ID = "openId";
    static final String KEY_USER_NAME = "userName";
    static final String KEY_TOKEN = "authToken";
    static final String KEY_COOKIE = "cookie";

    private CookieHelper() {
    }

    private static JSONObject parse(String sessionInfo) {
        if (TextUtils.isEmpty(sessionInfo)) {
            return null;
        }
        try {
            return new JSONObject(sessionInfo);
        } catch (Exception e) {
            LOG.d(TAG, "not a session: " + sessionInfo);
            return null;
        }
    }

    /** The logged-in account in the session, or null. */
    public static PushMessage parseAppInfo(String sessionInfo) {
        JSONObject json = parse(sessionInfo);
        if (json == null || TextUtils.isEmpty(json.optString(KEY_OPEN_ID))) {
            return null;
        }
        PushMessage message = new PushMessage();
        message.setOpenId(json.optString(KEY_OPEN_ID));
        message.setUserName(json.optString(KEY_USER_NAME, null));
        message.setAuthToken(json.optString(KEY_TOKEN, null));
        return message;
    }

    /** The pay account of the session, or null. */
    public static PaySession parseAccountInfo(String sessionInfo) {
        PushMessage message = parseAppInfo(sessionInfo);
        return message == null ? null : new PaySession(message.getUserId(), message.getOpenId(), message.getToken());
    }

    /** The cookies the session carries (name=value; ...), or null. */
    public static String getCookie2(String sessionInfo) {
        JSONObject json = parse(sessionInfo);
        return json == null ? null : json.optString(KEY_COOKIE, null);
    }

    /** The device's facts as cookies of the page's url. */
    public static void putDeviceCookies(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        manager.setCookie(url, "model=" + Device.getProductName());
        manager.setCookie(url, "pkgName=" + activity.getPackageName());
        manager.setCookie(url, "pkgVersion=" + Helpers.formatPackageVersion(activity));
        manager.flush();
    }

    /** The game's logged-in account as cookies of the url, so the page acts for it. */
    public static void injectAuthCookies(Activity activity, String url) {
        PushMessage login = MessageCache.getInstance().findMessage(activity.getPackageName());
        if (login == null || TextUtils.isEmpty(url)) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        manager.setCookie(url, KEY_OPEN_ID + '=' + login.getOpenId());
        manager.setCookie(url, KEY_TOKEN + '=' + login.getToken());
        manager.flush();
    }

    public static void clearAllCookies() {
        CookieManager manager = CookieManager.getInstance();
        manager.removeAllCookies(null);
        manager.flush();
    }
}
