/*
 * Decides once, when the class loads, whether the device counts as a tablet. It runs four
 * independent checks: screen-layout size class, smallest width in dp, physical diagonal in inches,
 * and a string read through reflection. The results are stored in two shared static fields:
 * padFlag for the combined answer and deviceCode for the per-check digits. Callers then read them
 * through isPad or the fields directly.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;
import app.context.AppContext;

// 设备类型检测工具类，判断当前设备是否为平板（PAD）
public class DeviceType {

    // 在设备类型检测之后才赋值，检测过程中为 null
    public static final String TAG;
    // 是否是平板（volatile保证可见性）
    public volatile static boolean padFlag;
    // 设备类型判定码（四位数字组合）
    public volatile static int deviceCode;

    // 静态初始化块，执行设备类型检测
    static {
        try {
            detectDeviceType();
        } catch (Throwable e) {
            // Errors during detection are logged, not rethrown, so class loading still succeeds.
            // padFlag and deviceCode then keep their defaults, false and 0.
            Logger.errorWithTag(DeviceType.TAG, StringDecryptor.decrypt2(new byte[]{}, 198), e);
        }
        TAG = StringDecryptor.decrypt2(new byte[]{}, 85);
    }

    /**
     * 是否是平板（通过屏幕布局尺寸判断）
     */
    public static boolean isLargeScreenLayout(Context context) {
        // The size bits hold SMALL, NORMAL, LARGE or XLARGE, so LARGE and XLARGE both pass.
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPad() {
        // Returns the value computed in the static initializer; no check is run again here.
        return padFlag;
    }


    /**
     * 反射调用静态方法，判断其返回值是否与预期值相同
     */
    public static boolean checkReflectedValue() {
        try {
            // Loads a class by a runtime-decoded name and looks up a public method that takes two
            // String arguments.
            Class<?> c = Class.forName(StringDecoderB.decode(new byte[]{}, 151));
            Method get = c.getMethod(StringDecryptor.decrypt2(new byte[]{}, 171), String.class, String.class);
            // Passing the Class object as the receiver only works because the target method is
            // static. Any lookup, invoke or cast failure falls into the catch and yields false.
            String value = (String) get.invoke(c, StringDecoderB.decode(new byte[]{}, 222), StringDecryptor.decrypt2(new byte[]{}, 209));
            Logger.logFormatted(TAG, StringDecoderB.decode(new byte[]{}, 0), value);
            return StringDecryptor.decrypt2(new byte[]{}, 236).equals(value);
        } catch (Exception e) {
            Logger.errorWithTag(TAG, StringDecoderB.decode(new byte[]{}, 230), e);
            return false;
        }
    }

    /**
     * 是否是平板(通过设备尺寸大小 px换算成 英寸)
     */
    @Deprecated
    public static boolean isTabletByDiagonal(Context context) {
        // Returns false when the window service is unavailable, so this check then reports "not a
        // tablet".
        WindowManager wm = (WindowManager) context.getSystemService(StringDecoderB.decode(new byte[]{},124));
        if (wm == null) {
            return false;
        }
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);  // 此方法虽过期但也可使用
        // 屏幕宽度的平方
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        // 屏幕高度的平方
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // 勾股定律（求三角形的另一个边）得到对角线长度
        double screenInches = Math.sqrt(x + y);
        // Example: 1200×1920 px at 240 dpi gives 5 and 8 inches, so x=25, y=64 and the diagonal is
        // about 9.43, which is at least 7.
        Logger.logFormatted(TAG, StringDecoderB.decode(new byte[]{},126), dm.widthPixels, dm.heightPixels, x, y, screenInches);
        // 一般大于等于7英寸，认为是平板
        return screenInches >= 7;
    }

    /**
     * 是否为平板
     * 通过最小屏幕宽度（dp）来判断
     */
    public static boolean isTabletBySmallestWidth(Context context) {
        Configuration conf = context.getResources().getConfiguration();
        Logger.logFormatted(TAG, StringDecoderB.decode(new byte[]{},142), conf.smallestScreenWidthDp);
        // 600 dp or more on the shortest side counts as a tablet regardless of orientation.
        return conf.smallestScreenWidthDp >= 600;
    }

    // 判定设备类型并综合判定（屏幕尺寸、对角线、反射取值）
    public static void detectDeviceType() {
        Context context = AppContext.getInstance().getAppContext();
        final boolean isScreenLayoutPad = isLargeScreenLayout(context);
        int isScreenLayoutPadInt = isScreenLayoutPad ? 1 : 2;

        final boolean isBySmallestWidthPad = isTabletBySmallestWidth(context);
        int isBySmallestWidthPadInt = isBySmallestWidthPad ? 1 : 2;

        final boolean isByDiagonalPad = isTabletByDiagonal(context);
        final int isByDiagonalPadInt = isByDiagonalPad ? 1 : 2;

        final boolean isSystemPad = checkReflectedValue();
        final int isSystemPadInt = isSystemPad ? 1 : 2;

        // The diagonal check is recorded in deviceCode but does not feed into padFlag.
        padFlag = isScreenLayoutPad || isBySmallestWidthPad || isSystemPad;
        // 设备判定码，每一位依次为各项判定结果（1 是，2 否）
        deviceCode = isScreenLayoutPadInt * 1000 + isBySmallestWidthPadInt * 100 + isByDiagonalPadInt * 10 + isSystemPadInt;
        // Example: large layout yes, smallest-width yes, diagonal no, reflection no gives
        // 1*1000+1*100+2*10+2 = 1122. TAG is still null at this point because it is assigned after
        // detection.
        Logger.logFormatted(TAG, StringDecoderB.decode(new byte[]{},216), padFlag, deviceCode);

        AppContext.getInstance().getStorageProvider();
    }
}
