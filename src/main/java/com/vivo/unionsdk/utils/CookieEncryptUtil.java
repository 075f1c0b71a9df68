/*
 * Encrypts per-account cookie strings with AES-GCM and stores them Base64-encoded under "cookie_"
 * plus the account name, in a private preferences file that also holds the last logged-in account.
 * The key is never stored: key() rebuilds it on each call from this app's package name and the
 * device's ANDROID_ID. Encrypt and decrypt therefore only agree while both of these stay the same.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps each account's web cookies encrypted (AES-GCM, key bound to this app on this device) in the app's private
 * preferences, and remembers which account logged in last.
 */
public final class CookieEncryptUtil {

    private static final String PREFS = "union_cookies";
    private static final String KEY_LAST_ACCOUNT = "last_account";
    private static final String COOKIE_PREFIX = "cookie_";

    private CookieEncryptUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The key is the first 16 of the 32 SHA-256 bytes over "package/androidId", which makes it
     * AES-128. A different package or ANDROID_ID gives a different key, and decrypt then returns
     * null.
     */
    private static SecretKeySpec key(Context context) throws Exception {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] hash = MessageDigest.getInstance("SHA-256")
                .digest((context.getPackageName() + '/' + androidId).getBytes("UTF-8"));
        return new SecretKeySpec(hash, 0, 16, "AES");
    }

    public static boolean encrypt(Context context, String account, String cookie) {
        if (TextUtils.isEmpty(account) || cookie == null) {
            return false;
        }
        try {
            // Each write gets a fresh random 12-byte IV, since GCM must not reuse an IV under one
            // key.
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(128, iv));
            byte[] body = cipher.doFinal(cookie.getBytes("UTF-8"));
            // The stored layout is the IV followed by the ciphertext with its 16-byte tag. For
            // example, a 5-byte cookie becomes 12 + 5 + 16 = 33 bytes, which is 44 Base64
            // characters.
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            // commit() writes synchronously, so its result tells whether the value really reached
            // storage.
            return prefs(context).edit().putString(COOKIE_PREFIX + account, Base64.encodeToString(out, Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            LOG.e("CookieEncryptUtil", "encrypt failed", e);
            return false;
        }
    }

    /** The account's cookies, or null when none are stored or they cannot be read. */
    public static String decrypt(Context context, String account) {
        String stored = TextUtils.isEmpty(account) ? null : prefs(context).getString(COOKIE_PREFIX + account, null);
        if (stored == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The IV is taken from the first 12 bytes and only the rest is decrypted. A wrong key
            // or altered data fails the tag check, and the catch turns that into null.
            cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), "UTF-8");
        } catch (Exception e) {
            LOG.e("CookieEncryptUtil", "decrypt failed", e);
            return null;
        }
    }

    public static void updateLastAccount(Context context, String account) {
        // apply() saves in the background; putting null here removes the stored account.
        prefs(context).edit().putString(KEY_LAST_ACCOUNT, account).apply();
    }

    public static String getLastAccount(Context context) {
        return prefs(context).getString(KEY_LAST_ACCOUNT, null);
    }
}
