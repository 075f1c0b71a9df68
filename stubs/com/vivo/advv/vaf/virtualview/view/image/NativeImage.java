package com.vivo.advv.vaf.virtualview.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * Stand-in for the template engine's (VirtualView) image element, shown by an ImageView. Its
 * automatic size (the image's own width and height) is kept for layout.
 */
public class NativeImage extends ImageBase {
    protected final ImageView mNative;
    protected int mAutoDimX;
    protected int mAutoDimY;

    public NativeImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mNative = new ImageView(context.forViewConstruction());
        __mNative = mNative;
    }

    public void setAutoDimX(int width) {
        mAutoDimX = width;
    }

    public void setAutoDimY(int height) {
        mAutoDimY = height;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        mNative.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable, boolean refresh) {
        mNative.setImageDrawable(drawable);
        if (refresh) {
            mNative.invalidate();
        }
    }
}
