package app.util;

import android.widget.ImageView;

import app.ads.crypto.StringDecoderB;
import app.context.AppContext;
import com.vivo.mobilead.util.DensityUtils;

import sdk.ads.common.util.image.ImageLoader;

/**
 * 图像加载工具类。
 *
 * 根据模式和标志从四组图片地址中选出一项，交给图片加载器显示。
 */
public class ImageLoadHelper {

    // 四组图片地址数组，每组按索引 0、1、2 取用
    public static final String[] modeUrls0 = {};
    public static final String[] modeUrls1 = {};
    public static final String[] modeUrls2 = {};
    public static final String[] modeUrls3 = {};

    public static int getDp16InPx() {
        return DensityUtils.dip2px(AppContext.getInstance().getAppContext(), 16);
    }

    public static int getDp44InPx() {
        return DensityUtils.dip2px(AppContext.getInstance().getAppContext(), 44);
    }

    /**
     * 使用默认模式加载图片
     *
     * @param imageView 图片显示控件
     * @param reversed  为 true 时选用集合中的第 2 项
     */
    public static void loadImage(ImageView imageView, boolean reversed) {
        loadImageForMode(imageView, 0, false, reversed);
    }

    /**
     * 使用指定模式加载图片
     *
     * @param imageView 图片显示控件，为 null 时不做任何事
     * @param mode      图片集合模式(0-3)，其他值时以 null 地址加载
     * @param reversed  为 true 时选用集合中的第 3 项
     * @param density   reversed 为 false 且本值为 true 时选用集合中的第 2 项
     */
    public static void loadImageForMode(final ImageView imageView, final int mode, boolean reversed, final boolean density) {
        if (imageView == null) return;
        int urlIndex;
        // 根据两个标志选择图片索引
        if (reversed) {
            urlIndex = 2;
        } else if (density) {
            urlIndex = 1;
        } else {
            urlIndex = 0;
        }

        // 根据模式选择对应的图片URL集合
        String url = null;
        switch (mode) {
            case 0:
                url = modeUrls0[urlIndex];
                break;
            case 1:
                url = modeUrls1[urlIndex];
                break;
            case 2:
                url = modeUrls2[urlIndex];
                break;
            case 3:
                url = modeUrls3[urlIndex];
                break;
        }

        // 图片加载显示配置
        ImageLoader.getInstance().displayImage(url, imageView, null,
                BitmapDecoder.decode(StringDecoderB.decodeBytes(new byte[]{}, 114)));
    }
}
