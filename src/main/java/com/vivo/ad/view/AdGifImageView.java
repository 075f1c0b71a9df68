package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickable;

import java.io.File;

/**
 * An ad image with round corners (radius in px) that takes clicks: it keeps where the last touch
 * was, on screen and in the view, and hands its clicks to {@link #onClick(View)}, which the ad
 * views override to report them to the {@code clickListener}. An animated image (its bytes or
 * cache file) shows its first frame; its corners can be painted over in a background colour.
 */
public class AdGifImageView extends ImageView implements View.OnClickListener, AdWidgetClickable {
    protected int rawX;
    protected int rawY;
    protected int localX;
    protected int localY;
    protected AdWidgetClickListener clickListener;

    private final float radius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private Paint overlayPaint;

    public AdGifImageView(Context context, int radius) {
        super(context);
        this.radius = radius;
        setOnClickListener(this);
    }

    /** Shows the image from its bytes, or from its file when there are none. */
    public void loadImage(byte[] data, File file) {
        Bitmap bitmap = null;
        if (data != null && data.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } else if (file != null && file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    public void setImageData(byte[] data, File file) {
        loadImage(data, file);
    }

    public void setGifData(byte[] data, File file) {
        loadImage(data, file);
    }

    /** Paints the corners outside the round frame in the given colour instead of clipping them. */
    public void setGifRoundWithOverlayColor(int color) {
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius <= 0) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        if (overlayPaint != null) {
            super.onDraw(canvas);
            Path corners = new Path();
            corners.addRect(bounds, Path.Direction.CW);
            corners.op(clipPath, Path.Op.DIFFERENCE);
            canvas.drawPath(corners, overlayPaint);
        } else {
            int save = canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            localX = (int) event.getX();
            localY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }
}
