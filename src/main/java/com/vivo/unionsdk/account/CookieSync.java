/*
 * Restores a saved, encrypted account cookie string into the WebView CookieManager and stores new
 * cookies per account. init records the application context in a static field that saveCookies,
 * syncCookies and getLastAccount all read, so init must run first. saveCookies encrypts the cookie
 * under the account's display name and records that name as the last account. syncCookies later
 * resolves an account name, decrypts its cookie string, splits it with parseCookies into
 * name/value pairs and writes each pair to CookieManager before flushing.
 */
package com.vivo.unionsdk.account;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.model.PushMessage;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class CookieSync {
    /**
     * Shared by every instance and null until init runs; the instance methods pass it straight to
     * CookieEncryptUtil.
     */
    private static Context appContext;

    private CookieSync() {
    }

    /**
     * 初始化
     */
    public static CookieSync init(Context appContext) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held by the static field; a null argument throws here.
        CookieSync.appContext = appContext.getApplicationContext();
        return CookieSyncHolder.getInstance();
    }

    /**
     * 解析cookie
     */
    private static Map<String, String> parseCookies(String str) {
        Map<String, String> cookies = new HashMap<>();
        if (TextUtils.isEmpty(str)) {
            return cookies;
        }
        // String.split treats the separator as a regular expression, and each resulting segment is
        // meant to hold one name/value pair.
        String[] values = str.split(StringDecoderB.decrypt2(new byte[]{}, 224));
        for (String value : values) {
            if (TextUtils.isEmpty(value)) continue;
            String[] kv = value.split(StringDecryptor.decrypt2(new byte[]{}, 242));
            // Only segments that split into exactly two parts are kept, so a segment with no pair
            // separator, or one whose value itself contains it, is dropped. Keys are trimmed but
            // values are not, and a repeated key keeps its last value.
            if (kv.length == 2) {
                cookies.put(kv[0].trim(), kv[1]);
            }
        }
        return cookies;
    }

    /**
     * 保存Cookies
     */
    public boolean saveCookies(PushMessage pushMessage, String cookie) {
        boolean saved = false;
        String displayName = null;
        if (pushMessage != null) {
            displayName = pushMessage.getDisplayName();
        }
        if (TextUtils.isEmpty(displayName) || TextUtils.isEmpty(cookie)) {
            return false;
        }
        try {
            // updateLastAccount still runs when encrypt returns false, so the last account can
            // name an account whose cookie was not stored.
            boolean encrypted = CookieEncryptUtil.encrypt(appContext, displayName, cookie);
            //将Cookie对应的账号保存
            CookieEncryptUtil.updateLastAccount(appContext, displayName);
            saved = encrypted;
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecryptor.decrypt2(new byte[]{}, 61));
            sb.append(e.toString());
            LOG.i(StringDecoderB.decrypt2(new byte[]{}, 69), sb.toString());
        }
        return saved;
    }

    /**
     * 同步Cookies
     */
    public void syncCookies(SyncCallback syncCallback) {
        if (syncCallback == null) {
            return;
        }
        //获取账号
        PushMessage pushMessage = CookieHelper.parseAppInfo(StringDecoderB.decrypt2(new byte[]{}, 137));
        String displayName = null;
        if (pushMessage != null) {
            displayName = pushMessage.getDisplayName();
            // The stored last account is used only when a PushMessage exists but has no display
            // name; a null PushMessage leaves displayName null and ends the sync below.
            if (TextUtils.isEmpty(displayName)) {
                displayName = CookieEncryptUtil.getLastAccount(appContext);
                StringBuilder sb2 = new StringBuilder();
                sb2.append(StringDecoderB.decrypt2(new byte[]{}, 140));
                sb2.append(displayName);
                LOG.i(StringDecryptor.decrypt2(new byte[]{}, 62), sb2.toString());
                LoginManager.getInstance().reportAction(displayName);
            }
        }
        if (TextUtils.isEmpty(displayName)) {
            LOG.i(StringDecryptor.decrypt2(new byte[]{}, 44), StringDecryptor.decrypt2(new byte[]{}, 109));
            syncCallback.onFinish();
            return;
        }
        // Every path through this try, including the return after flush, reaches the finally
        // block, so the callback fires once whether cookies were written, none were found, or an
        // exception occurred.
        try {
            //获取cookie
            String decrypt = CookieEncryptUtil.decrypt(appContext, displayName);
            if (!TextUtils.isEmpty(decrypt)) {
                CookieManager instance = CookieManager.getInstance();
                instance.setAcceptCookie(true);
                for (Map.Entry<String, String> entry : parseCookies(decrypt).entrySet()) {
                    // Every pair goes to the same URL, written as the key, a separator and the
                    // value.
                    CookieManager.getInstance().setCookie(StringDecoderB.decrypt2(new byte[]{}, 217), entry.getKey() + StringDecoderB.decrypt2(new byte[]{}, 221) + entry.getValue());
                }
                // flush writes the pairs set above to persistent storage instead of leaving them
                // only in memory.
                CookieManager.getInstance().flush();
                return;
            }
        } catch (Exception e) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(StringDecoderB.decrypt2(new byte[]{}, 167));
            sb3.append(e.toString());
            LOG.e(StringDecryptor.decrypt2(new byte[]{}, 83), sb3.toString());
        } finally {
            syncCallback.onFinish();
        }
    }

    /**
     * 获取最后一次的账号
     */
    public String getLastAccount() {
        // Returns the name most recently recorded through CookieEncryptUtil.updateLastAccount, for
        // example by saveCookies.
        return CookieEncryptUtil.getLastAccount(appContext);
    }


    /**
     * Holds the single instance that init returns; the JVM creates it once, when this holder class
     * is first used.
     */
    public static final class CookieSyncHolder {
        private static final CookieSync instance = new CookieSync();

        public static CookieSync getInstance() {
            return instance;
        }
    }
}
