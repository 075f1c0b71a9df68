package com.vivo.advv.vaf.virtualview.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * Stand-in for the template engine's (VirtualView) image element base: its source url and the
 * template's scale types by number.
 */
public abstract class ImageBase extends NativeViewBase {
    public static final SparseArray<ImageView.ScaleType> IMAGE_SCALE_TYPE = new SparseArray<>();

    static {
        IMAGE_SCALE_TYPE.put(0, ImageView.ScaleType.MATRIX);
        IMAGE_SCALE_TYPE.put(1, ImageView.ScaleType.FIT_XY);
        IMAGE_SCALE_TYPE.put(2, ImageView.ScaleType.FIT_START);
        IMAGE_SCALE_TYPE.put(3, ImageView.ScaleType.FIT_CENTER);
        IMAGE_SCALE_TYPE.put(4, ImageView.ScaleType.FIT_END);
        IMAGE_SCALE_TYPE.put(5, ImageView.ScaleType.CENTER);
        IMAGE_SCALE_TYPE.put(6, ImageView.ScaleType.CENTER_CROP);
        IMAGE_SCALE_TYPE.put(7, ImageView.ScaleType.CENTER_INSIDE);
    }

    static final int KEY_SRC = "src".hashCode();

    protected String mSrc;

    public ImageBase(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }

    public String getSrc() {
        return mSrc;
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // A src written as a data expression is stored here as plain text, whereas the engine's
        // image element puts such a value in its ViewCache to fill when data binds.
        if (key == KEY_SRC) {
            mSrc = value;
            return true;
        }
        return super.setAttribute(key, value);
    }

    public abstract void setBitmap(Bitmap bitmap);

    public abstract void setImageDrawable(Drawable drawable, boolean refresh);
}
