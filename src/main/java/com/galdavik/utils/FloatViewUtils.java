/*
 * Every method has an empty body, so showFloatViews returns at once with no effect for any
 * activity or flag.
 */
package com.galdavik.utils;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.app.Activity;

/**
 * 悬浮图标显示工具
 *
 */
public class FloatViewUtils {

    public static void showFloatViews(Activity activity, boolean b) {
        // do nothing
    }

    private static final Long SHOW_DELAY = (long) 2500;

    private static void showFeedbackFloatIcon(final Activity activity) {
        // do nothing
    }

    private static void showMoreGameFloatIcon(Activity activity) {
        // do nothing
    }

    private static void showPrivacyIcon(Activity activity) {
        // do nothing
    }

    private static final String KEY_EMAIL = StringDecoderB.decode(new byte[]{}, 0x99);

    private static final String KEY_QQ = StringDecoderB.decode(new byte[]{}, 0x4B);

    private static final String KEY_SHOW_PRIVACY = StringDecryptor.decrypt2(new byte[]{}, 0xFC);

    private static final String KEY_SHOW_MORE = StringDecryptor.decrypt2(new byte[]{}, 0x81);

}
