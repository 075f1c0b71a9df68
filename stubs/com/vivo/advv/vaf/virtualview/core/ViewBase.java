package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

/**
 * Stand-in for the template engine's (VirtualView) element base. An element has a name, an action
 * with its parameter, a gravity, corner radii and a visibility (0 invisible, 1 visible, 2 gone), set
 * from template attributes whose ids are the hashes of their names; it shows through an Android view.
 */
public abstract class ViewBase {
    public static final int INVISIBLE = 0;
    public static final int VISIBLE = 1;
    public static final int GONE = 2;

    static final int KEY_NAME = "name".hashCode();
    static final int KEY_ACTION = "action".hashCode();
    static final int KEY_ACTION_PARAM = "actionParam".hashCode();
    static final int KEY_GRAVITY = "gravity".hashCode();
    static final int KEY_VISIBILITY = "visibility".hashCode();
    static final int KEY_CLICKABLE = "clickable".hashCode();
    static final int KEY_AUTO_DL = "autoDL".hashCode();
    static final int KEY_RADIUS_TL = "borderTopLeftRadius".hashCode();
    static final int KEY_RADIUS_TR = "borderTopRightRadius".hashCode();
    static final int KEY_RADIUS_BL = "borderBottomLeftRadius".hashCode();
    static final int KEY_RADIUS_BR = "borderBottomRightRadius".hashCode();

    /** Builds an element of one template type. */
    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected String mName;
    protected String mAction;
    protected String mActionParam;
    protected int mGravity;
    protected int mVisibility = VISIBLE;
    protected boolean mClickable;
    protected boolean mAutoDL;
    protected float mScaleFactor = 1f;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;
    protected Paint mShaderPaint;

    public ViewBase(VafContext context, ViewCache viewCache) {
        mContext = context;
        mViewCache = viewCache;
    }

    /** The Android view this element shows through; null for a pure layout element. */
    public View getNativeView() {
        return null;
    }

    /** This element when it bears the name; a container element also looks among its children. */
    public ViewBase findViewBaseByName(String name) {
        return name != null && name.equals(mName) ? this : null;
    }

    public String getAction() {
        return mAction;
    }

    public String getActionParam() {
        return mActionParam;
    }

    public boolean isAutoDL() {
        return mAutoDL;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public boolean isRtl() {
        View view = getNativeView();
        return view != null && view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        decideFinalVisibility();
    }

    /** Shows the element's view as its visibility says; true when it is shown. */
    public boolean decideFinalVisibility() {
        View view = getNativeView();
        if (view != null) {
            view.setVisibility(mVisibility == VISIBLE ? View.VISIBLE : mVisibility == GONE ? View.GONE : View.INVISIBLE);
        }
        return mVisibility == VISIBLE;
    }

    public void setShaderPaint(Paint paint) {
        mShaderPaint = paint;
    }

    public void setBackgroundImg(Bitmap bitmap) {
        View view = getNativeView();
        if (view != null) {
            view.setBackground(bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    public int rp2px(int rp) {
        return mContext == null ? rp : mContext.getViewManager().rp2px(rp);
    }

    public int rp2px(float rp) {
        return mContext == null ? (int) rp : mContext.getViewManager().rp2px(rp);
    }

    /** Called when all attributes are set: the values are scaled by the factor from here on. */
    public void onParseValueFinished(float scaleFactor) {
        mScaleFactor = scaleFactor;
        decideFinalVisibility();
    }

    public void reset() {
        mVisibility = VISIBLE;
        decideFinalVisibility();
    }

    /** Sets a common attribute; false when the key is not one of them. */
    public boolean setAttribute(int key, String value) {
        if (key == KEY_NAME) {
            mName = value;
        } else if (key == KEY_ACTION) {
            mAction = value;
        } else if (key == KEY_ACTION_PARAM) {
            mActionParam = value;
        } else {
            return false;
        }
        return true;
    }

    public boolean setAttribute(int key, int value) {
        if (key == KEY_GRAVITY) {
            mGravity = value;
        } else if (key == KEY_VISIBILITY) {
            mVisibility = value;
        } else if (key == KEY_CLICKABLE) {
            mClickable = value > 0;
        } else if (key == KEY_AUTO_DL) {
            mAutoDL = value > 0;
        } else if (key == KEY_RADIUS_TL) {
            mBorderTopLeftRadius = value;
        } else if (key == KEY_RADIUS_TR) {
            mBorderTopRightRadius = value;
        } else if (key == KEY_RADIUS_BL) {
            mBorderBottomLeftRadius = value;
        } else if (key == KEY_RADIUS_BR) {
            mBorderBottomRightRadius = value;
        } else {
            return false;
        }
        return true;
    }

    public boolean setAttribute(int key, float value) {
        return setAttribute(key, Math.round(value));
    }

    /** Sets a common size attribute given in template units (rp). */
    public boolean setRPAttribute(int key, int value) {
        if (key == KEY_RADIUS_TL) {
            mBorderTopLeftRadius = rp2px(value);
        } else if (key == KEY_RADIUS_TR) {
            mBorderTopRightRadius = rp2px(value);
        } else if (key == KEY_RADIUS_BL) {
            mBorderBottomLeftRadius = rp2px(value);
        } else if (key == KEY_RADIUS_BR) {
            mBorderBottomRightRadius = rp2px(value);
        } else {
            return false;
        }
        return true;
    }

    public boolean setRPAttribute(int key, float value) {
        return setRPAttribute(key, Math.round(value));
    }
}
