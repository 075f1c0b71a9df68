/*
 * Builds a vertical ad tile of an icon, a one-line title and an action button, fills it from an
 * AdModel and forwards clicks to one AdWidgetClickListener. bindData supplies the content. The
 * icon is set directly from ImageCache or loaded through ImageLoader, whose IconLoadCallback posts
 * results back onto the view. onTouchEvent records the last touch coordinates and TouchInfo state,
 * which the root click handler reads to build an AdClickInfo and which the S8View getters expose.
 * Clicks on the icon and the button arrive with their own AdClickInfo and only get displayType
 * stamped on before being forwarded.
 */
package com.vivo.mobilead.unified.base.view.adwidget;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.ending.BackgroundUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.AdActionView;
import com.vivo.mobilead.unified.base.view.clickable.ClickJumpAdView;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

public class AdWidgetView extends LinearLayout implements S8View, ClickStatusCallback {

    private ClickJumpAdView iconView;
    private TextView titleView;
    private AdActionView actionButton;
    private boolean portrait;
    /**
     * Local and screen coordinates of the most recent ACTION_UP; they stay at 0 until the first
     * release, so a click fired before any UP reports 0,0.
     */
    private float touchX;
    private float touchY;
    private float touchRawX;
    private float touchRawY;
    private String textConstantA = StringDecoderB.decode(new byte[]{}, 37);
    private String textConstantB = StringDecoderB.decode(new byte[]{}, 12);
    private String textConstantC = StringDecryptor.decode(new byte[]{}, 37);
    /**
     * One TouchInfo is reused across gestures: each DOWN overwrites its start point, and each UP
     * or CANCEL overwrites its touch state.
     */
    private final TouchInfo touchInfo = new TouchInfo();
    /**
     * Only the (Context, int) constructor sets this; the other constructors leave it at 0.
     */
    private int displayType;
    private AdWidgetClickListener widgetClickListener;

    public AdWidgetView(Context context, int displayType) {
        // Delegation runs initViews before displayType is assigned, which still works because the
        // click listeners read the field when a click happens, not when they are built.
        this(context, null);
        this.displayType = displayType;
    }

    public AdWidgetView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdWidgetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initViews(context);
    }

    public void setOnADWidgetItemClickListener(AdWidgetClickListener listener) {
        this.widgetClickListener = listener;
    }

    /**
     * A null model leaves the previous content in place; each non-null call replaces the icon,
     * title and button text.
     */
    public void bindData(AdModel adWidgetItem) {
        if (adWidgetItem == null) {
            return;
        }
        String urlString = AdUtils.getIconUrl(adWidgetItem);
        String title = AdUtils.getTitle(adWidgetItem);
        String actionText = AdUtils.getButtonText(getContext(), adWidgetItem);
        boolean isGif;
        // A null or empty URL counts as not isGif, so it takes the cache path, where a miss falls
        // back to a bundled bitmap.
        if (!TextUtils.isEmpty(urlString)) {
            isGif = urlString.endsWith(StringDecryptor.decode(new byte[]{}, 182));
        } else {
            isGif = false;
        }
        if (!isGif) {
            // A cache miss is not fetched here; the view shows a fallback bitmap from BitmapUtil
            // instead.
            Bitmap bitmap = ImageCache.getInstance().loadBitmap(urlString);
            if (bitmap == null) {
                iconView.setImageBitmap(BitmapUtil.getBitmap(getContext(), StringDecoderB.decode(new byte[]{}, 200)));
            } else {
                iconView.setImageBitmap(bitmap);
            }
        } else {
            // Asynchronous: the icon keeps what it showed until IconLoadCallback posts the loaded
            // data or the fallback.
            ImageLoader.getInstance().loadImage(urlString, new AdWidgetView.IconLoadCallback());
        }
        titleView.setText(title);
        actionButton.setText(actionText);
    }

    private void initViews(Context context) {
        // Orientation is sampled once, so a later rotation does not resize the icon or margins of
        // an existing view.
        int orientation = DensityUtils.getOrientation(context);
        this.portrait = (orientation == Configuration.ORIENTATION_PORTRAIT);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (widgetClickListener != null) {
                    AdClickInfo adClickInfo = new AdClickInfo();
                    // Starts from an empty AdClickInfo, so if building throws, the listener still
                    // fires with it; if only reporting throws, the built object is passed.
                    try {
                        // The casts truncate the float coordinates, for example 120.8 becomes 120.
                        adClickInfo = AdClickInfo.create((int) touchRawX, (int) touchRawY, (int) touchX, (int) touchY, false, ClickSource.WIDGET)
                                .setDisplayType(displayType)
                                .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                                .setArea(NativeManager.getInstance().getArea(v));
                        ClickReporter.report(v, adClickInfo);
                    } catch (Throwable ignored) {
                    }
                    widgetClickListener.onWidgetClick(v, adClickInfo);
                }

            }
        });

        // icon
        iconView = new ClickJumpAdView(context, DensityUtils.dip2px(context, 13.0f));
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The icon is square, 58.3dp in portrait or 48.6dp in landscape, converted to pixels for
        // both width and height.
        int icSize = portrait ? DensityUtils.dip2px(context, 58.3f) : DensityUtils.dip2px(context, 48.6f);
        LinearLayout.LayoutParams imageLL = new LinearLayout.LayoutParams(icSize, icSize);
        // The icon handles its own clicks and supplies its own AdClickInfo, so this only stamps
        // displayType before forwarding.
        iconView.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onWidgetClick(View view, AdClickInfo info) {
                if (widgetClickListener != null) {
                    info.setDisplayType(displayType);
                    widgetClickListener.onWidgetClick(view, info);
                }
            }
        });
        //标题
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // The title is at most 5 ems wide and one line; longer text is cut with a trailing
        // ellipsis.
        titleView.setMaxEms(5);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 66)));
        LinearLayout.LayoutParams titleLL = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLL.topMargin = DensityUtils.dip2px(context, 6.0f);

        // 按钮
        actionButton = new AdActionView(context);
        actionButton.setBackground(BackgroundUtils.createRoundBackground(context, 12.0f, StringDecryptor.decode(new byte[]{}, 87)));
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        actionButton.setTextColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 225)));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setIncludeFontPadding(false);
        // The button is fixed at 67dp by 24dp, and its top gap ends up as 8dp in portrait and 6dp
        // in landscape.
        LinearLayout.LayoutParams actionLL = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 67.0f), DensityUtils.dip2px(context, 24.0f));
        actionLL.topMargin = DensityUtils.dip2px(context, 6.0f);
        if (portrait) {
            actionLL.topMargin = DensityUtils.dip2px(context, 8.0f);
        } else {
            actionLL.topMargin = DensityUtils.dip2px(context, 6.0f);
        }

        // Unlike the icon listener, this one also drops calls whose info is null.
        actionButton.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onWidgetClick(View view, AdClickInfo info) {
                if (widgetClickListener != null && info != null) {
                    info.setDisplayType(displayType);
                    widgetClickListener.onWidgetClick(view, info);
                }
            }
        });

        // The order of addView sets the vertical stack: icon, then title, then button.
        this.addView(iconView, imageLL);
        this.addView(titleView, titleLL);
        this.addView(actionButton, actionLL);
    }

    /**
     * These three overrides report the TouchInfo state that onTouchEvent gathers.
     */
    @Override
    public long getTouchTime() {
        return this.touchInfo.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        return this.touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        return this.touchInfo.isTouch();
    }



    /**
     * Loader callbacks hand their work to post, so the icon is updated on the view's UI thread.
     */
    private class IconLoadCallback extends ImageLoadCallback {
        IconLoadCallback() {
        }

        @Override
        public void onFileLoaded(String url, byte[] bytes, File file) {
            AdWidgetView.this.post(new IconLoadCallback.ImageDataRunnable(bytes, file));
        }

        @Override
        public void onError(VivoAdError error) {
            AdWidgetView.this.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // On a load error the icon shows a bundled fallback bitmap instead of staying
                    // blank.
                    iconView.setImageBitmap(BitmapUtil.getBitmap(getContext(), StringDecryptor.decode(new byte[]{}, 128)));
                }
            });
        }

        class ImageDataRunnable extends SafeRunnable {
            private byte[] bytes;
            private File file;

            public ImageDataRunnable(byte[] bytes, File file) {
                this.bytes = bytes;
                this.file = file;
            }

            @Override
            public void safelyRun() {
                // Turning the bytes or file into an image is left to ClickJumpAdView.loadImage.
                iconView.loadImage(this.bytes, this.file);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only DOWN, UP and CANCEL are tracked; MOVE and other actions go straight to the
        // superclass.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still marks the view as touched with the current time, but
                // records no end coordinate.
                this.touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_UP:
                // These are stored before super.onTouchEvent, which is where the UP triggers the
                // click, so onClick reads this gesture's coordinates.
                this.touchX = event.getX();
                this.touchY = event.getY();
                this.touchRawX = event.getRawX();
                this.touchRawY = event.getRawY();
                this.touchInfo.setEndCoordinate(event.getX(), event.getY());
                this.touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        // Returning the superclass result keeps standard click handling, which the root
        // OnClickListener relies on.
        return super.onTouchEvent(event);
    }
}
