/*
 * Reads the app version and the screen size from the Android framework. getPhysicalScreenSize
 * picks a WindowManager API by SDK level: window metrics bounds on Android 11 and later, or the
 * display's real size before that. It logs the result and falls back to display metrics when
 * either side is zero or negative. isLowerThenAndroid7 checks for API 25 or lower.
 */
package com.galdavik.utils;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import app.core3.NativeLog;

/**
 * <p>
 * 屏幕工具类
 * </p>
 */
public class DeviceScreenUtils {

    private static final String TAG = null;

    /**
     * 获得版本号（内部识别号）
     *
     * @param context 上下文
     * @return 获得应用版本号
     */
    public static long getAppVersionCode(Context context) {
        // Stays 0 when the package lookup fails, so callers get 0 rather than an exception.
        long appVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // Android 9 added the long version code, whose high 32 bits hold the major part; older
            // systems only have the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appVersionCode = packageInfo.getLongVersionCode();
            } else {
                appVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(StringDecryptor.decrypt2(new byte[] {}, 0x92),
                    StringDecoderB.decode(new byte[] {}, 0xA1) + e.getMessage());
        }

        return appVersionCode;
    }

    /**
     * 获取真实分辨率
     *
     * @param context 上下文.
     * @return Pair<Integer, Integer> first=width, second=height
     */
    public static Pair<Integer, Integer> getPhysicalScreenSize(Context context) {
        int width;
        int height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            Size size = getPhysicalScreenSize30(context);
            width = size.getWidth();
            height = size.getHeight();
            NativeLog.log(StringDecoderB.decode(new byte[] {}, 0xE5),
                    StringDecoderB.decode(new byte[] {}, 0x03) + size.getWidth()
                            + StringDecryptor.decrypt2(new byte[] {}, 0x62) + size.getHeight());

        } else {
            Size size = getPhysicalScreenSize29(context);
            width = size.getWidth();
            height = size.getHeight();
            NativeLog.log(StringDecoderB.decode(new byte[] {}, 0x83),
                    StringDecryptor.decrypt2(new byte[] {}, 0xD3) + size.getWidth()
                            + StringDecryptor.decrypt2(new byte[] {}, 0xD8) + size.getHeight());
        }

        // The helpers return 0 by 0 when no WindowManager is available, so both sides must be
        // positive before the result is used.
        if (width > 0 && height > 0) {
            return new Pair<>(width, height);
        }

        // Display metrics may leave out system bars, so this fallback can be smaller than the
        // physical size.
        width = context.getResources().getDisplayMetrics().widthPixels;
        height = context.getResources().getDisplayMetrics().heightPixels;

        return new Pair<>(width, height);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static Size getPhysicalScreenSize29(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(StringDecoderB.decode(new byte[] {}, 0x60));
        // getRealSize includes system decorations, unlike display metrics, and a missing service
        // yields 0 by 0.
        if (null != windowManager) {
            Point point = new Point();
            windowManager.getDefaultDisplay().getRealSize(point);
            return new Size(point.x, point.y);
        }
        return new Size(0, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    private static Size getPhysicalScreenSize30(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(StringDecoderB.decode(new byte[] {}, 0xC8));
        if (null != windowManager) {
            // Uses the bounds of the current window metrics; a missing service returns 0 by 0 so
            // the caller falls back.
            Rect bounds = windowManager.getCurrentWindowMetrics().getBounds();
            return new Size(bounds.width(), bounds.height());
        }
        return new Size(0, 0);
    }

    public static boolean isLowerThenAndroid7() {
        // N_MR1 is API 25 (Android 7.1), so all 7.x versions return true as well as older ones.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1;
    }

}
