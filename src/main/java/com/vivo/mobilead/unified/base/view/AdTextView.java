/*
 * Renders ad text as a native-backed virtual view whose real widget is a TextDelegate. The
 * setAttribute and setRPAttribute overloads only record values: plain values go into fields, and
 * expression values go into mViewCache to be resolved later. onParseValueFinished then pushes
 * everything to the delegate, scaled by mScaleFactor. bindAd runs when an AdModel arrives: it
 * picks the text by ad type and applies a background image or colour. Both paths render through
 * setRealText, so text set by bindAd is applied again by a later onParseValueFinished.
 */
package com.vivo.mobilead.unified.base.view;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;

import com.vivo.ad.model.AdExtraInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import java.io.File;

public class AdTextView extends NativeViewBase {

    /**
     * 直接设置文案
     */
    private String text;
    private String bgUrl;
    private int bgColor;
    private int textColor = Color.BLACK;
    private boolean htmlEnabled = false;
    private float spacingMultiplier = 1f;
    private float spacingExtra = 0f;
    /**
     * NaN means no line height was given, so setRealText sets plain text without the line-height
     * span.
     */
    private float lineHeight = Float.NaN;
    private int borderWidth;
    private int textStyle;
    private int maxLines;
    private int ellipsizeMode;
    /**
     * Integer.MAX_VALUE marks an unset limit; onParseValueFinished only applies a limit that
     * differs from it.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    /**
     * -1 means unset; any other value makes maxEms win over maxWidth and maxHeight.
     */
    private int maxEms = -1;

    /**
     * Index into ImageBase.IMAGE_SCALE_TYPE, which is read when parsing finishes.
     */
    public int scaleType = 1;

    protected NativeText.VVLineHeightSpannableStringBuilder spannableText;
    /**
     * Native widget that gets every attribute; it is also assigned to __mNative so the base class
     * handles it as this view's native view.
     */
    private TextDelegate textView;

    public AdTextView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        textView = new TextDelegate(context.forViewConstruction());
        __mNative = textView;
        StringLoader sl = context.getStringLoader();
        // These ids are resolved once per instance and matched in the default branches of
        // setAttribute, because they are not fixed constants.
        bgUrlAttrId = sl.getStringId(StringDecoderB.decode(new byte[]{}, 211), false);
        linkAttrId = sl.getStringId(StringDecoderB.decode(new byte[]{}, 164), false);
        bgColorAttrId = sl.getStringId(StringDecryptor.decrypt(new byte[]{}, 67), false);
        bgAttrId = sl.getStringId(StringDecoderB.decode(new byte[]{}, 99), false);
        primaryAttrId = sl.getStringId(StringDecoderB.decode(new byte[]{}, 148), false);
        secondaryAttrId = sl.getStringId(StringDecryptor.decrypt(new byte[]{}, 218), false);
        titleAttrId = sl.getStringId(StringDecryptor.decrypt(new byte[]{}, 42), false);
        actionAttrId = sl.getStringId(StringDecoderB.decode(new byte[]{}, 138), false);
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);

        // Gravity is mirrored before being decoded below, so an RTL layout swaps the left and
        // right bits.
        if (isRtl()) {
            mGravity = RtlHelper.resolveRtlGravity(mGravity);
        }

        textView.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleType));

        // maxEms and the pixel limits exclude each other: when maxEms is set, maxWidth and
        // maxHeight are ignored even if present.
        if (maxEms != -1) {
            textView.setMaxEms(maxEms);
        } else {
            if (maxWidth != Integer.MAX_VALUE) {
                textView.setMaxWidth((int) (maxWidth * mScaleFactor));
            }
            if (maxHeight != Integer.MAX_VALUE) {
                textView.setMaxHeight((int) (maxHeight * mScaleFactor));
            }
        }


        textView.setBorder(0, borderWidth * mScaleFactor);
        textView.setBorderTopLeftRadius((int) (mBorderTopLeftRadius * mScaleFactor));
        textView.setBorderTopRightRadius((int) (mBorderTopRightRadius * mScaleFactor));
        textView.setBorderBottomLeftRadius((int) (mBorderBottomLeftRadius * mScaleFactor));
        textView.setBorderBottomRightRadius((int) (mBorderBottomRightRadius * mScaleFactor));
        textView.setTextColor(textColor);

        // Starts at 1 (Paint.ANTI_ALIAS_FLAG), so text stays anti-aliased whatever style bits are
        // added; for example, textStyle 0x5 gives anti-alias, fake bold and underline.
        int style = 1;
        if ((textStyle & 0x1) != 0) {
            style |= Paint.FAKE_BOLD_TEXT_FLAG;
        }
        if ((textStyle & 0x8) != 0) {
            style |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        if ((textStyle & 0x4) != 0) {
            style |= Paint.UNDERLINE_TEXT_FLAG;
        }

        textView.setPaintFlags(style);

        // Bit 0x2 is applied as a typeface instead of a paint flag, so it is set separately after
        // setPaintFlags.
        if ((textStyle & 0x2) != 0) {
            textView.applyTypeface(null, Typeface.BOLD_ITALIC);
        }

        if (maxLines > 0) {
            textView.setLines(maxLines);
        }

        // ellipsizeMode must be a valid index into TruncateAt.values(); the field defaults to 0,
        // so the first enum constant applies unless an attribute changes it.
        if (ellipsizeMode >= 0) {
            textView.setEllipsize(TextUtils.TruncateAt.values()[ellipsizeMode]);
        }

        // Within each axis only the first matching bit counts, in the order shown; for example,
        // mGravity 0x4 | 0x20 gives CENTER_HORIZONTAL | CENTER_VERTICAL, and 0x1 | 0x4 gives only
        // LEFT.
        int gravityH = Gravity.NO_GRAVITY;
        if ((mGravity & 0x1) != 0) {
            gravityH = Gravity.LEFT;
        } else if ((mGravity & 0x2) != 0) {
            gravityH = Gravity.RIGHT;
        } else if ((mGravity & 0x4) != 0) {
            gravityH = Gravity.CENTER_HORIZONTAL;
        }

        int gravityV = Gravity.NO_GRAVITY;
        if ((mGravity & 0x8) != 0) {
            gravityV = Gravity.TOP;
        } else if ((mGravity & 0x10) != 0) {
            gravityV = Gravity.BOTTOM;
        } else if ((mGravity & 0x20) != 0) {
            gravityV = Gravity.CENTER_VERTICAL;
        }

        textView.setGravity(gravityH | gravityV);
        textView.setSpacing(spacingExtra, spacingMultiplier);
        // Text is set on every parse, even when empty, so text left over from a reused view is
        // cleared.
        if (!TextUtils.isEmpty(text)) {
            setRealText(text);
        } else {
            setRealText("");
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // The base class gets the first chance, and only keys it did not handle are checked here.
        boolean ret = super.setAttribute(key, value);

        if (ret) {
            return ret;
        }

        switch (key) {
            case 3556653: {
                // An expression value is stored in the view cache, not in the field, so the field
                // keeps its earlier value until the expression is resolved.
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    text = value;
                }
                ret = true;
                break;
            }
            case -675792745: {
                ret = true;
                break;
            }
            case -1003668786: {
                // These keys are only stored in the cache as strings; the matching typed values
                // arrive through the int and float overloads.
                mViewCache.put(this, key, value, 1);
                ret = true;
                break;
            }
            case -1063571914: {
                mViewCache.put(this, key, value, 3);
                ret = true;
                break;
            }
            case -1048634236: {
                mViewCache.put(this, key, value, 8);
                ret = true;
                break;
            }
            case -515807685: {
                mViewCache.put(this, key, value, 1);
                ret = true;
                break;
            }
            default: {
                // These ids are not compile-time constants, so they cannot be switch cases and are
                // compared one by one here.
                if (bgUrlAttrId == key) {
                    if (Utils.isEL(value)) {
                        mViewCache.put(this, key, value, 2);
                    } else {
                        bgUrl = value;
                    }
                    ret = true;
                } else if (linkAttrId == key) {
                    if (Utils.isEL(value)) {
                        mViewCache.put(this, key, value, 2);
                    }
                    ret = true;
                } else if (bgColorAttrId == key) {
                    mViewCache.put(this, key, value, 3);
                    ret = true;
                } else if (bgAttrId == key) {
                    mViewCache.put(this, key, value, 3);
                    ret = true;
                } else if (primaryAttrId == key) {
                    if (Utils.isEL(value)) {
                        mViewCache.put(this, key, value, 2);
                    } else {
                        primaryText = value;
                    }
                    ret = true;
                } else if (secondaryAttrId == key) {
                    if (Utils.isEL(value)) {
                        mViewCache.put(this, key, value, 2);
                    } else {
                        secondaryText = value;
                    }
                    ret = true;
                } else if (titleAttrId == key) {
                    if (Utils.isEL(value)) {
                        mViewCache.put(this, key, value, 2);
                    } else {
                        titleFallback = value;
                    }
                    ret = true;
                } else if (actionAttrId == key) {
                    if (Utils.isEL(value)) {
                        mViewCache.put(this, key, value, 2);
                    } else {
                        actionText = value;
                    }
                    ret = true;
                }
            }
        }

        return ret;
    }

    /**
     * Converts HTML first when enabled, and then wraps the result in a line-height span only if
     * lineHeight was set.
     */
    public void setRealText(String sourceText) {
        CharSequence text = sourceText;
        if (htmlEnabled) {
            text = Html.fromHtml(text.toString());
        }

        if (!Float.isNaN(lineHeight)) {
            // The span builder is created once and reused, so later calls replace its content
            // instead of allocating a new one.
            if (spannableText == null) {
                spannableText = new NativeText.VVLineHeightSpannableStringBuilder();
            }

            // lineHeight is already in pixels, and multiplying by mScaleFactor adapts it to the
            // template scale; for example, 20px at scale 1.5 gives 30.
            spannableText.setContent(text, lineHeight * mScaleFactor);
            textView.setText(spannableText);
        } else {
            textView.setText(text);
        }
    }


    @Override
    public boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);

        if (ret) {
            return ret;
        }

        if (-1003668786 == key) {
            // Sizes given in dp are converted to pixels here; onParseValueFinished applies the
            // template scale on top of that.
            borderWidth = Utils.dp2px(value);
            ret = true;
        } else if (-1063571914 == key) {
            textColor = value;
            ret = true;
        } else if (-1048634236 == key) {
            textStyle = value;
            ret = true;
        } else if (102977279 == key) {
            maxLines = value;
            ret = true;
        } else if (1554823821 == key) {
            ellipsizeMode = value;
            ret = true;
        } else if (506010071 == key) {
            // Any positive value turns HTML parsing on, and zero or a negative value turns it off.
            htmlEnabled = (value > 0);
            ret = true;
        } else if (-667362093 == key) {
            spacingMultiplier = value;
            ret = true;
        } else if (-1118334530 == key) {
            spacingExtra = value;
            ret = true;
        } else if (390232059 == key) {
            // Unlike maxLines above, this limit goes straight to the widget, so it is not deferred
            // until parsing finishes.
            textView.setMaxLines(value);
            ret = true;
        } else if (-515807685 == key) {
            lineHeight = Utils.dp2px(value);
            ret = true;
        } else if (400381634 == key) {
            maxWidth = Utils.dp2px(value);
            ret = true;
        } else if (-906066005 == key) {
            maxHeight = Utils.dp2px(value);
            ret = true;
        } else if (-1081163577 == key) {
            maxEms = value;
            ret = true;
        } else if (-1877911644 == key) {
            scaleType = value;
            ret = true;
        } else if (bgColorAttrId == key) {
            bgColor = value;
            ret = true;
        } else if (bgAttrId == key) {
            ret = true;
        }

        return ret;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean ret = super.setAttribute(key, value);

        if (ret) {
            return ret;
        }

        switch (key) {
            case -1003668786: {
                // The float value is rounded before the dp conversion; for example, 1.6 becomes
                // 2dp before it is converted to pixels.
                borderWidth = Utils.dp2px(Math.round(value));
                ret = true;
                break;
            }
            case 506010071: {
                htmlEnabled = (value > 0);
                ret = true;
                break;
            }
            case -667362093: {
                spacingMultiplier = value;
                ret = true;
                break;
            }
            case -1118334530: {
                spacingExtra = value;
                ret = true;
                break;
            }
            case -515807685: {
                lineHeight = Utils.dp2px(value);
                ret = true;
                break;
            }
            default: {
                ret = false;
            }
        }

        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean ret = super.setRPAttribute(key, value);

        if (ret) {
            return ret;
        }

        switch (key) {
            case -1003668786: {
                // RP values are converted with rp2px instead of dp2px, so the result is in pixels
                // like the other setters.
                borderWidth = rp2px(value);
                ret = true;
                break;
            }
            case -515807685: {
                lineHeight = rp2px(value);
                ret = true;
                break;
            }
            default: {
                ret = false;
            }
        }

        return ret;
    }


    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean ret = super.setRPAttribute(key, value);

        if (ret) {
            return ret;
        }

        switch (key) {
            case -1003668786: {
                borderWidth = rp2px(value);
                ret = true;
                break;
            }
            case 400381634: {
                maxWidth = rp2px(value);
                ret = true;
                break;
            }
            case -906066005: {
                maxHeight = rp2px(value);
                ret = true;
                break;
            }
            case -515807685: {
                lineHeight = rp2px(value);
                ret = true;
                break;
            }
            default: {
                ret = false;
            }
        }

        return ret;
    }

    private int bgUrlAttrId;
    private int linkAttrId;
    private int bgColorAttrId;
    private int bgAttrId;
    private int primaryAttrId;
    private int secondaryAttrId;
    private int titleAttrId;
    private int actionAttrId;

    private String primaryText;
    private String secondaryText;
    private String titleFallback;
    private String actionText;

    /**
     * Returns early and changes nothing if the model, the VafContext or its Context is null.
     */
    public void bindAd(AdModel adModel) {
        if (adModel == null) {
            return;
        }

        if (mContext == null) {
            return;
        }

        Context context = mContext.forViewConstruction();
        if (context == null) {
            return;
        }

        // Each ad type reads its own template string; an unknown type leaves the text empty.
        int adType = AdUtils.getAdType(context, adModel);
        String text = "";
        if (adType == AdUtils.TYPE_DOWNLOAD) {
            text = primaryText;
        } else if (adType == AdUtils.TYPE_OPEN) {
            text = secondaryText;
        } else if (adType == AdUtils.TYPE_PLAY) {
            AdExtraInfo extraInfo = adModel.getExtraInfo();
            // The title from the extra info is preferred, and titleFallback is used only when that
            // title is missing or empty.
            if (AdUtils.isExtraValid(extraInfo) && extraInfo != null) {
                text = extraInfo.getTitle();
                if (TextUtils.isEmpty(text)) {
                    text = "";
                }
            }

            if (com.vivo.advv.TextUtils.isEmpty(text)) {
                text = titleFallback;
            }
        } else if (adType == AdUtils.TYPE_DETAIL) {
            text = actionText;
        }
        // Every unset template string becomes the empty string, so the text is never null.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }

        // The chosen text is stored so that a later onParseValueFinished shows the same text.
        this.text = text;

        String bgUrl1 = this.bgUrl;
        int bgColor1 = this.bgColor;
        // Zero means no colour attribute was set, so a default colour is parsed instead.
        if (bgColor1 == 0) {
            bgColor1 = ColorUtil.parseColor(StringDecoderB.decode(new byte[]{}, 96));
        }

        if (com.vivo.advv.TextUtils.isEmpty(bgUrl1)) {
            textView.setTvBg(bgColor1);
        } else {
            // The lambda needs an effectively final copy, because bgColor1 may have been
            // reassigned above.
            int fixBgColor = bgColor1;
            ImageLoader.getInstance().loadImage(bgUrl1, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    super.onBitmapLoaded(url, bitmap);
                    // On success the colour background is cleared so that only the loaded image
                    // shows.
                    textView.setTvBg(0);
                    textView.setPicBg(bitmap);
                }

                @Override
                public void onFileLoaded(String url, byte[] data, File file) {
                    super.onFileLoaded(url, data, file);
                    textView.setTvBg(0);
                    textView.setPicBgFile(data, file);
                }

                @Override
                public void onError(VivoAdError error) {
                    // fall back to the plain background colour
                    textView.setTvBg(fixBgColor);
                }
            });
        }

        // The text is applied right away, without waiting for the background image to load.
        setRealText(text);
    }

    public static class Builder implements IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new AdTextView(context, viewCache);
        }
    }
}
