package com.vivo.ad.ending;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import com.vivo.mobilead.util.ColorUtil;

/** Backgrounds of the ad cards and buttons. */
public class BackgroundUtils {

    /** Where an ad card sits: under the video, or beside it. */
    public enum Style {
        BOTTOM_CARD,
        SIDE_CARD
    }

    /** A round-cornered background (radius in dp) of the colour string. */
    public static Drawable createRoundBackground(Context context, float radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp,
                context.getResources().getDisplayMetrics()));
        drawable.setColor(ColorUtil.parseColor(color));
        return drawable;
    }

    /** A round-cornered background with a stroke: radius and stroke width in dp. */
    public static Drawable createRoundBackground(Context context, int radiusDp, String color, String strokeColor, float strokeDp) {
        GradientDrawable drawable = (GradientDrawable) createRoundBackground(context, radiusDp, color);
        drawable.setStroke(Math.max(1, (int) dp(context, strokeDp)), ColorUtil.parseColor(strokeColor));
        return drawable;
    }

    /** The background of a card at the right side: its left corners round (radius in dp). */
    public static Drawable createSideCardBackground(Context context, float radiusDp, String color) {
        float r = dp(context, radiusDp);
        return cornered(new float[]{r, r, 0, 0, 0, 0, r, r}, color);
    }

    /** The background of a card at the bottom: its top corners round (radius in dp). */
    public static Drawable createBottomCardBackground(Context context, float radiusDp, String color) {
        float r = dp(context, radiusDp);
        return cornered(new float[]{r, r, r, r, 0, 0, 0, 0}, color);
    }

    private static Drawable cornered(float[] radii, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(ColorUtil.parseColor(color));
        return drawable;
    }

    private static float dp(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
