package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * The Android view of a template text element: a text with a border, per-corner radii and a
 * background that is a colour or a picture (stretched, or centred for the centre scale types).
 */
public class TextDelegate extends TextView {
    private final GradientDrawable colorBackground = new GradientDrawable();
    private final float[] radii = new float[8];
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;

    public TextDelegate(Context context) {
        super(context);
        setBackground(colorBackground);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType != null) {
            this.scaleType = scaleType;
        }
    }

    public void setBorder(int color, float width) {
        colorBackground.setStroke(Math.round(width), color);
    }

    public void setBorderTopLeftRadius(int radius) { setRadius(0, radius); }
    public void setBorderTopRightRadius(int radius) { setRadius(2, radius); }
    public void setBorderBottomRightRadius(int radius) { setRadius(4, radius); }
    public void setBorderBottomLeftRadius(int radius) { setRadius(6, radius); }

    private void setRadius(int index, int radius) {
        radii[index] = radius;
        radii[index + 1] = radius;
        colorBackground.setCornerRadii(radii);
        invalidate();
    }

    public void applyTypeface(Typeface typeface, int style) {
        setTypeface(typeface, style);
    }

    /** Line spacing: extra px and multiplier. */
    public void setSpacing(float extra, float multiplier) {
        setLineSpacing(extra, multiplier);
    }

    /** A colour background (the picture is dropped). */
    public void setTvBg(int color) {
        colorBackground.setColor(color);
        setBackground(colorBackground);
    }

    /** A picture background (null goes back to the colour). */
    public void setPicBg(Bitmap bitmap) {
        if (bitmap == null) {
            setBackground(colorBackground);
            return;
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        if (scaleType == ImageView.ScaleType.CENTER || scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            drawable.setGravity(Gravity.CENTER);
        }
        setBackground(drawable);
    }

    /** A picture background from its bytes, or its file when there are none. */
    public void setPicBgFile(byte[] data, File file) {
        Bitmap bitmap = null;
        if (data != null && data.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } else if (file != null && file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        setPicBg(bitmap);
    }
}
