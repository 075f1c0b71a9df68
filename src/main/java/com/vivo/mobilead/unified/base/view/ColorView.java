/*
 * Draws a solid colour through a ColorDelegate. The colour comes from an integer attribute, or
 * from a built-in default when that attribute is absent, and onParseValueFinished pushes the
 * stored colour to the delegate again. setOpacity passes opacity straight to the delegate.
 */
package com.vivo.mobilead.unified.base.view;

import app.ads.crypto.StringDecoderB;

import android.graphics.Color;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class ColorView extends NativeViewBase {
    /**
     * Default colour, used when the template sets no colour attribute.
     */
    private int mColor = Color.parseColor(StringDecoderB.decode(new byte[]{}, 182));

    public ColorView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mDelegate = new ColorDelegate(context.forViewConstruction());
        __mNative = mDelegate;
    }

    private ColorDelegate mDelegate;


    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);

        mDelegate.setColor(mColor);
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);

        if (ret) {
            return true;
        }

        // The colour is applied at once and also stored, so the next onParseValueFinished applies
        // it again.
        if (94842723 == key) {
            mColor = value;
            mDelegate.setColor(value);
            ret = true;
        }

        return ret;
    }

    public void setOpacity(float opacity) {
        mDelegate.setOpacity(opacity);
    }

    public static class Builder implements IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new ColorView(context, viewCache);
        }
    }

    @Override
    public void reset() {
        super.reset();
    }
}
