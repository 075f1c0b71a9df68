/*
 * Draws five stars in a row, filled from the left to match a score from 0 to 5, so 3.5 shows three
 * full stars and half of the fourth. Each star is first drawn grey in full. It is then redrawn in
 * the fill colour through a clip that covers only its filled share. The size is five star widths
 * plus padding.
 */
package com.vivo.ad.ending.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Five stars filled up to a score out of 5 (a part filled for a fraction).
 */
public class StarRatingView extends View {
    private static final int STARS = 5;

    private final Paint fullPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;
    private int starWidth;
    private int starHeight;

    public StarRatingView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The default star is 12dp square, which is 24px at density 2.
        starWidth = Math.round(12 * density);
        starHeight = starWidth;
        fullPaint.setColor(0xFFFFB400);
        emptyPaint.setColor(Color.LTGRAY);
    }

    /** The score, kept between 0 and 5. */
    public void setRating(float rating) {
        // Out-of-range scores are clamped: 7 becomes 5 and -1 becomes 0.
        this.rating = Math.max(0f, Math.min(STARS, rating));
        invalidate();
    }

    /** The size of one star in pixels. */
    public void setRatingSize(int width, int height) {
        starWidth = width;
        starHeight = height;
        // A new star size changes the measured size, so a layout pass is requested, not only a
        // redraw.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At 24px per star and 4px padding on each side, the width asked for is 5 × 24 + 8 =
        // 128px, which the parent's spec may still shrink.
        setMeasuredDimension(resolveSize(starWidth * STARS + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(starHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STARS; i++) {
            float left = getPaddingLeft() + i * starWidth;
            buildStar(left, getPaddingTop());
            canvas.drawPath(star, emptyPaint);
            // This is the filled share of star i. With rating 3.5, star 3 gets 0.5. Star 4 gets
            // -0.5, which is clamped to 0, so it stays grey.
            float fill = Math.max(0f, Math.min(1f, rating - i));
            if (fill > 0f) {
                // The clip is saved and restored around each partial draw so it does not cut off
                // the stars drawn after it.
                canvas.save();
                canvas.clipRect(left, getPaddingTop(), left + starWidth * fill, getPaddingTop() + starHeight);
                canvas.drawPath(star, fullPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top) {
        star.reset();
        float cx = left + starWidth / 2f;
        float cy = top + starHeight / 2f;
        float outer = Math.min(starWidth, starHeight) / 2f;
        float inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            // Ten points alternate between the outer and inner radius, 36 degrees apart, starting
            // straight up at 90 degrees. The inner radius is 0.4 of the outer, which is half the
            // smaller side.
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float r = k % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            // The sine is subtracted because screen y grows downward, which puts the first point
            // above the centre.
            float y = cy - (float) (r * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
