/*
 * Shows one of two image frames on a native image view. setFrames supplies a pair of bitmaps;
 * showFrame1 and showFrame2 display the first or second one and size the view to it. When no
 * bitmap pair is present, they use drawables from frameResIds if it holds exactly two ids. Two
 * string attributes are stored only so callers can read them through the getters.
 */
package com.vivo.mobilead.unified.base.view;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

public class FrameImageView extends NativeImage {
    private int frameUrl1AttrId;
    private String frameUrl1;

    private int frameUrl2AttrId;
    private String frameUrl2;

    /**
     * The attribute ids are resolved once per instance, because setAttribute compares keys against
     * them.
     */
    public FrameImageView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);

        StringLoader sl = context.getStringLoader();
        frameUrl1AttrId = sl.getStringId(StringDecryptor.decrypt(new byte[]{}, 116), false);
        frameUrl2AttrId = sl.getStringId(StringDecoderB.decode(new byte[]{}, 134), false);
    }

    @Override
    public boolean setAttribute(int key, String value) {
        boolean ret = super.setAttribute(key, value);

        if (ret) {
            return ret;
        }

        if (key == frameUrl1AttrId) {
            frameUrl1 = value;
            ret = true;
        } else if (key == frameUrl2AttrId) {
            frameUrl2 = value;
            ret = true;
        }

        return ret;
    }

    private Bitmap[] frames;

    public void setFrames(Bitmap[] frames) {
        // Anything but exactly two bitmaps is ignored silently, and frames already set stay in
        // place.
        if (frames == null || frames.length != 2) {
            return;
        }

        this.frames = frames;
    }

    private int[] frameResIds;

    /**
     * Sets the automatic width and height to the frame's size before showing it, so the view
     * measures to that frame; returns with nothing changed if there are no bitmaps and no valid
     * resource pair, Context or Resources.
     */
    public void showFrame1() {
        if (frames != null && frames.length == 2) {
            setAutoDimX(frames[0].getWidth());
            setAutoDimY(frames[0].getHeight());
            setBitmap(frames[0]);
        } else {
            if (frameResIds == null || frameResIds.length != 2) {
                return;
            }

            Context context = mContext.forViewConstruction();
            if (context == null) {
                return;
            }

            Resources resources = context.getResources();
            if (resources == null) {
                return;
            }

            // A null drawable leaves the current image and size as they were.
            Drawable drawable = resources.getDrawable(frameResIds[0]);
            if (drawable != null) {
                setAutoDimX(drawable.getIntrinsicWidth());
                setAutoDimY(drawable.getIntrinsicHeight());
                setImageDrawable(drawable, false);
            }
        }
    }

    /**
     * Works like showFrame1, but uses index 1 of the bitmap pair or of frameResIds.
     */
    public void showFrame2() {
        if (frames != null && frames.length == 2) {
            setAutoDimX(frames[1].getWidth());
            setAutoDimY(frames[1].getHeight());
            setBitmap(frames[1]);
        } else {
            if (frameResIds == null || frameResIds.length != 2) {
                return;
            }

            Context context = mContext.forViewConstruction();
            if (context == null) {
                return;
            }

            Resources resources = context.getResources();
            if (resources == null) {
                return;
            }

            Drawable drawable = resources.getDrawable(frameResIds[1]);
            if (drawable != null) {
                setAutoDimX(drawable.getIntrinsicWidth());
                setAutoDimY(drawable.getIntrinsicHeight());
                setImageDrawable(drawable, false);
            }
        }
    }

    /**
     * Returns the raw attribute value, or null if the template never set it.
     */
    public String getFrameUrl1() {
        return frameUrl1;
    }

    public String getFrameUrl2() {
        return frameUrl2;
    }

    public static class Builder implements IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new FrameImageView(context, viewCache);
        }
    }
}
