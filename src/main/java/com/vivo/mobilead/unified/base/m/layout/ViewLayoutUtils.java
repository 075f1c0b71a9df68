/*
 * Helpers that turn template layout values into pixel geometry and sizes for native express ads.
 * parseBounds reads a four-value bounds string and converts each value by its suffix, using toPx,
 * Utils.dp2px or the number unchanged. getExpressScale takes the panel size from getSizeForStyle,
 * clamps the requested ad width between that panel's width and the screen width in dp, and returns
 * its ratio to the screen width. getActionParamString reads one field from a view's JSON action
 * parameter. No state is kept between calls.
 */
package com.vivo.mobilead.unified.base.m.layout;

import app.ads.crypto.StringDecryptor;
import crypto.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.RectBounds;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceUtil;

import org.json.JSONObject;

public final class ViewLayoutUtils {

    /**
     * Parses a bracketed list of four values into bounds; returns null if any value fails to parse.
     */
    public static RectBounds parseBounds(VafContext context, String text) {
        if (text != null) {
            text = text.trim();
            // The text must start and end with fixed marker strings; the substring below drops
            // exactly one character from each end, so each marker is taken to be a single
            // character.
            if (text.startsWith(StringDecoder.decode(new byte[]{}, 31)) && text.endsWith(StringDecoder.decode(new byte[]{}, 140))) {
                text = text.substring(1, text.length() - 1);
                String[] parts = text.split(StringDecoder.decode(new byte[]{}, 125));
                // Exactly four values are needed, in the order left, top, right, bottom; any other
                // count is logged with that count and gives null.
                if (parts.length == 4) {
                    float[] values = new float[parts.length];
                    int i = 0;
                    try {
                        // Each part is converted by its suffix: one suffix keeps the number
                        // unchanged, another sends it through toPx, and a bare number is treated
                        // as dp through Utils.dp2px.
                        for (i = 0; i < parts.length; i++) {
                            if (parts[i].endsWith(StringDecoder.decode(new byte[]{}, 173))) {
                                values[i] = Float.parseFloat(parts[i].substring(0, parts[i].length() - StringDecoder.decode(new byte[]{}, 173).length()));
                            } else if (parts[i].endsWith(StringDecryptor.decrypt(new byte[]{}, 11))) {
                                values[i] = ViewLayoutUtils.toPx(context, Float.parseFloat(parts[i].substring(0, parts[i].length() - StringDecryptor.decrypt(new byte[]{}, 11).length())));
                            } else {
                                values[i] = Utils.dp2px(Float.parseFloat(parts[i]));
                            }
                        }
                    } catch (Exception e) {
                    }
                    // i is declared outside the loop so it shows how far parsing got: a
                    // NumberFormatException leaves i below parts.length, and the method then
                    // returns null rather than partial bounds.
                    if (i == parts.length) {
                        RectBounds rect = new RectBounds();
                        rect.setLeft(values[0]);
                        rect.setTop(values[1]);
                        rect.setRight(values[2]);
                        rect.setBottom(values[3]);
                        return rect;
                    }
                } else {
                    VVLog.e(StringDecryptor.decrypt(new byte[]{}, 169), StringDecryptor.decrypt(new byte[]{}, 255) + parts.length);
                }
            } else {
                VVLog.e(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 200));
            }
        }
        return null;
    }

    /**
     * Converts through the view manager's rp2px; with no context or no manager it only truncates,
     * so 12.7 becomes 12.
     */
    public static int toPx(VafContext mContext, double rp) {
        if (mContext == null) {
            return (int) rp;
        }
        ViewManager manager = mContext.getViewManager();
        if (manager == null) {
            return (int) rp;
        }
        return manager.rp2px(rp);
    }

	/**
	 * 获取 actionParam 中的设置参数值，
	 */
	public static String getActionParamString(ViewBase view) {
		if (view != null) {
			String actionParam = view.getActionParam();
			// Null views, empty action parameters and unparsable JSON all give an empty string.
			if (TextUtils.isEmpty(actionParam) || com.vivo.advv.TextUtils.isEmpty(actionParam)) {
				return "";
			}
			try {
				JSONObject jsonObject = new JSONObject(actionParam);
				return JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 42), jsonObject);
			} catch (Exception e) {
				return "";
			}
		}
		return "";
	}

	/**
	 * Returns a new {width, height} pair on each call, so callers may change it; styles 5 and 6
	 * and unknown styles get {240, 210}.
	 */
	public static int[] getSizeForStyle(int style) {
		int[] panelSize = new int[]{240, 210};
		switch (style) {
			case 1:
				panelSize = new int[]{240, 173};
				break;
			case 2:
				panelSize = new int[]{240, 125};
				break;
			case 3:
				panelSize = new int[]{240, 100};
				break;
			case 4:
				panelSize = new int[]{240, 100};
				break;
			case 5:
				panelSize = new int[]{240, 210};
				break;
			case 6:
				panelSize = new int[]{240, 210};
				break;
			case 7:
				panelSize = new int[]{131, 292};
				break;
			default:
				break;
		}
		return panelSize;
	}

	/**
	 * 考虑到用户设置的模板广告宽度
	 * 需要计算出缩放合适的比例
	 * @return scale
	 */
	public static float getExpressScale(AdParams adParams, Context context, int style) {
		if (adParams == null || context == null) {
			return 1.0f;
		}
		// This is the screen width in dp; zero is rejected below because it divides the final
		// ratio.
		final int dp = DensityUtils.px2dip(context, DeviceUtil.getScreenWidth(context));
		if (dp == 0) {
			return 1.0f;
		}

		int[] panelSize = getSizeForStyle(style);

		int width;
		// -1 means no width was set, so 360 dp is used.
		if (adParams.getNativeExpressWidth() == -1) {
			width = 360;
		} else {
			width = adParams.getNativeExpressWidth();
		}

		// The upper bound is checked first, so on a screen narrower than the panel width the
		// screen width wins and the scale is 1.0.
		if (width > dp) {
			width = dp;
		} else if (width < panelSize[0]) {
			width = panelSize[0];
		}

		// Example: on a 392 dp screen with no width set, 360 / 392 ≈ 0.918; style 1 with width 100
		// is raised to 240, giving 240 / 392 ≈ 0.612.
		return (float) width / (float) dp;
	}
}
