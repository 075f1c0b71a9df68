/*
 * Drives an ad end-card view tree built from VirtualView elements. bindViews looks elements up by
 * name in a root ViewBase and keeps typed references; setAdData stores the ad model and may start
 * preparing a blurred background; the show and hide methods then switch between a background layer
 * and an AdActionView. Every element access is null-guarded, so elements bindViews did not find
 * are skipped, but showBackground dereferences the ad model without a check, so setAdData must
 * come first. The blurred bitmap is shared state: the blur callback fills it asynchronously and
 * showBackground reuses it when present.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdImageInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.AdActionView;
import com.vivo.mobilead.unified.base.view.AdTextView;
import com.vivo.mobilead.unified.base.view.RatingView;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;
import com.vivo.mobilead.util.BitmapBlurUtil;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.DeviceUtil;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

public class NativeAdRenderer {
    private Context context;
    private AdTextView buttonView;
    /**
     * Package-visible; bindViews binds it and gives its native view the touch listener that
     * triggers a replay.
     */
    NativeText clickableText;
    private AdActionView actionView;
    /**
     * Layer that showBackground gives either a tiling shader paint or a plain bitmap.
     */
    private ViewBase backgroundView;

    private NativeImage coverImage;
    private NativeText titleText;

    /**
     * Its visibility is what isBackgroundVisible reports; it starts INVISIBLE after bindViews.
     */
    private ViewBase mainContainer;

    private String tag;
    private RatingView ratingView;
    private NativeText ratingTextView;
    /**
     * Looked up with the same key as the rating text element, and hidden only when the ad has no
     * app info.
     */
    private ViewBase unusedView;
    private NativeText descText;
    private NativeImage iconImage;

    private AdModel adItem;
    private BackUrlInfo backUrlInfo;
    /**
     * Passed unchanged to the action view's bind call in showDetail.
     */
    private int bottomAdType, adPosition;

    public NativeAdRenderer(Context context) {
        this.context = context;
    }


    /**
     * A blurred background is prepared only when the ad has no background URL; when a URL is set,
     * nothing is loaded here.
     */
    private void loadBackgroundImage() {
        if (TextUtils.isEmpty(adItem.getBackgroundUrl())) {
            loadBlurBackground(adItem);
        }

    }

    /**
     * Lifecycle and playback calls like this one are forwarded to the action view and silently
     * ignored when bindViews found none.
     */
    public void setMuted(boolean muted) {
        if (actionView != null) {
            actionView.setMuted(muted);
        }
    }


    private int trigger;
    private boolean landscape;
    private boolean nativeStyle;

    public void resume() {
        if (actionView != null) {
            actionView.start();
        }
    }

    /** Loads the end card's interactive page ahead of showing it. */
    public void load() {
        showDetail();
    }

    /** What made the end card show (1 a click, 2 the close). */
    public void setTrigger(int trigger) {
        this.trigger = trigger;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void setNativeStyle(boolean nativeStyle) {
        this.nativeStyle = nativeStyle;
    }

    public void onPause() {
        if (actionView != null) {
            actionView.pause();
        }
    }

    public void bindButton() {
        if (buttonView != null) {
            buttonView.bindAd(adItem);
        }
    }

    /**
     * Binds the ad together with the tag, back-URL info, bottom type and position saved by
     * setAdData; before that call these are still null or zero.
     */
    public void showDetail() {
        if (actionView != null) {
            actionView.bind(adItem, tag, backUrlInfo, bottomAdType, adPosition);
        }
    }

    public void hideActionView() {
        if (actionView != null) {
            actionView.hide();
        }
    }

    public void showClickArea() {
        if (clickableText != null) {
            clickableText.setVisibility(ViewBase.VISIBLE);
        }
    }

    /**
     * Written only by the blur callback, which may run after showBackground, so an early
     * showBackground falls back to the unblurred image.
     */
    private Bitmap blurredBitmap;
    /**
     * Reveals the container and the background layer, removes the action view from layout (GONE),
     * then paints the background.
     */
    public void showBackground(){
        if (mainContainer != null) {
            mainContainer.setVisibility(ViewBase.VISIBLE);
        }
        if (backgroundView != null) {
            backgroundView.setVisibility(ViewBase.VISIBLE);
        }
        if (actionView != null) {
            actionView.setVisibility(ViewBase.GONE);
        }
        AdImageInfo adImageInfo = adItem.getImageInfo();
        // Starting from an empty string lets the isEmpty check below cover both missing image info
        // and a null URL.
        String picurl = "";
        if (adImageInfo != null) {
            picurl = adImageInfo.getUrl();
        }
        Bitmap bitmap = null;
        // A ready, unrecycled blurred bitmap is used first; otherwise the cached ad image is tried
        // and, failing that, a bundled bitmap from BitmapUtil.
        if (blurredBitmap == null || blurredBitmap.isRecycled()) {
            if (!TextUtils.isEmpty(picurl)) {
                bitmap = ImageCache.getInstance().loadBitmap(picurl);
            }
            if (bitmap == null) {
                bitmap = BitmapUtil.getBitmap(context, StringDecoderB.decode(new byte[]{}, 74));
            }
        } else {
            bitmap = blurredBitmap;

        }
        if (bitmap != null) {
            Paint paint = null;
            // A tiling shader is used only when the bitmap's shape matches the screen. In
            // portrait, a 1080x1920 image (height >= width) tiles, while a 1920x1080 one is set as
            // a plain background image. Landscape reverses the test, and equal sides qualify
            // either way.
            if (DeviceUtil.isPortrait(context)) {
                if (bitmap.getHeight() >= bitmap.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            } else {
                if (bitmap.getHeight() <= bitmap.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            }
            if (backgroundView != null) {
                if (paint != null) {
                    backgroundView.setShaderPaint(paint);
                } else {
                    backgroundView.setBackgroundImg(bitmap);
                }
            }
        }
    }

    /**
     * Hides the background layer and shows the action view, always restarting it from position 0.
     */
    public void showActionLayout() {
        if (mainContainer != null) {
            mainContainer.setVisibility(ViewBase.VISIBLE);
        }
        if (backgroundView != null) {
            backgroundView.setVisibility(ViewBase.GONE);
        }
        if (actionView != null) {
            actionView.setVisibility(ViewBase.VISIBLE);
            actionView.seekTo(0);
            actionView.start();
        }
    }

    /**
     * The context parameter is used only to load the bundled icon drawable; template elements that
     * already hold text or an image source are left untouched.
     */
    public void bindAdInfo(Context context) {
        if (adItem == null) {
            return;
        }
        AdAppInfo adAppInfo = adItem.getAppInfo();
        if (adAppInfo != null) {


            float score = adAppInfo.getScore();

            // The score is clamped to the range 4.0 to 5.0: 3.2 becomes 4.0, 5.3 becomes 5.0, and
            // 4.6 stays. The rating text shows the clamped value, for example "4.0".
            if (score < 4.0F) {
                score = 4.0F;
            }
            if (score > 5.0F) {
                score = 5.0F;
            }
            if (ratingView != null) {
                ratingView.setRating(score);
            }

            if (ratingTextView != null && com.vivo.advv.TextUtils.isEmpty(ratingTextView.getText())) {
                ratingTextView.setText(String.valueOf(score));
            }

            if (descText != null && com.vivo.advv.TextUtils.isEmpty(descText.getText())) {
                String description = adAppInfo.getDescription();
                if (!com.vivo.advv.TextUtils.isEmpty(description)) {
                    // A non-empty description gets a fixed suffix; an empty one leaves the element
                    // blank.
                    descText.setText(description + StringDecryptor.decode(new byte[]{}, 97));
                }
            }

            if (iconImage != null && com.vivo.advv.TextUtils.isEmpty(iconImage.getSrc())) {
                Drawable d = BitmapUtil.getDrawable(context, StringDecryptor.decode(new byte[]{}, 116));
                iconImage.setImageDrawable(d, true);
            }
        } else {
            // Without app info, each app-related element is removed from layout instead of being
            // filled.
            if (ratingView != null) {
                ratingView.setVisibility(ViewBase.GONE);
            }
            if (ratingTextView != null) {
                ratingTextView.setVisibility(ViewBase.GONE);
            }
            if (unusedView != null) {
                unusedView.setVisibility(ViewBase.GONE);
            }
            if (descText != null) {
                descText.setVisibility(ViewBase.GONE);
            }
            if (iconImage != null) {
                iconImage.setVisibility(ViewBase.GONE);
            }

        }
    }

    public void showClickText() {
        if (clickableText != null) {
            clickableText.setVisibility(ViewBase.VISIBLE);
        }
    }

    /**
     * Must run before the other methods for them to have any effect. Each lookup is type-checked,
     * so a missing or differently typed element leaves its field null; a null root returns before
     * anything is bound.
     */
    public void bindViews(final RewardVideoView rewardView, ViewBase rootView) {
        if (rootView == null) {
            return;
        }

        mainContainer = rootView.findViewBaseByName(StringDecoderB.decode(new byte[]{}, 208));
        backgroundView = rootView.findViewBaseByName(StringDecoderB.decode(new byte[]{}, 1));
        if (mainContainer != null) {
            // The container and background start INVISIBLE, keeping their layout space, until
            // showBackground or showActionLayout reveals one of them.
            mainContainer.setVisibility(ViewBase.INVISIBLE);
        }
        if (backgroundView != null) {
            backgroundView.setVisibility(ViewBase.INVISIBLE);
        }
        ViewBase actionViewBase = rootView.findViewBaseByName(StringDecoderB.decode(new byte[]{}, 120));
        if (actionViewBase instanceof AdActionView) {
            actionView = (AdActionView) actionViewBase;
        }

        ViewBase adCard = rootView.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 3));
        if (adCard != null) {

            ViewBase adTitle = adCard.findViewBaseByName(StringDecoderB.decode(new byte[]{}, 75));
            if (adTitle instanceof NativeText) {
                titleText = (NativeText) adTitle;
            }
            ViewBase adImage = adCard.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 153));
            if (adImage instanceof NativeImage) {
                coverImage = (NativeImage) adImage;
            }
            ViewBase jumpHint = adCard.findViewBaseByName(StringDecoderB.decode(new byte[]{}, 127));
            if (jumpHint != null) {
                // When the card is present, the jump hint inside it is always removed from layout.
                jumpHint.setVisibility(ViewBase.GONE);
            }

        }

        ViewBase clickableview = rootView.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 25));
        if (clickableview instanceof NativeText) {
            clickableText = (NativeText) clickableview;
            final NativeText finalClickableNativeText = clickableText;
            View nativeClickView = clickableText.getNativeView();
            if (nativeClickView != null) {
                nativeClickView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        boolean isClick = false;
                        // The element counts as clickable if either flag is set; with neither,
                        // every touch falls through by returning false.
                        if (finalClickableNativeText.isClickable() || finalClickableNativeText.isClick2()) {
                            isClick = true;
                        }

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // Consuming ACTION_DOWN is what makes Android deliver the later
                            // ACTION_UP to this listener. The replay fires on ACTION_UP only, and
                            // other actions such as moves are not consumed.
                            if (isClick) {
                                return true;
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (isClick) {
                                if (rewardView != null) {
                                    rewardView.onReplayAction();
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });

            }
            // Default text is supplied only when the template left the element empty.
            if (com.vivo.advv.TextUtils.isEmpty(finalClickableNativeText.getText())) {
                finalClickableNativeText.setText(StringDecryptor.decode(new byte[]{}, 147));
            }
        }

        ViewBase adBtn = rootView.findViewBaseByName(StringDecoderB.decode(new byte[]{}, 123));
        if (adBtn instanceof AdTextView) {
            buttonView = (AdTextView) adBtn;
        }
        ViewBase adStar = rootView.findViewBaseByName(StringDecoderB.decode(new byte[]{}, 137));
        if (adStar instanceof RatingView) {
            ratingView = (RatingView) adStar;

        }
        ViewBase ratingTextElement = rootView.findViewBaseByName(StringDecoderB.decode(new byte[]{}, 66));
        if (ratingTextElement instanceof NativeText) {
            ratingTextView = (NativeText) ratingTextElement;

        }
        ViewBase adAppDesc = rootView.findViewBaseByName(StringDecoderB.decode(new byte[]{}, 54));
        if (adAppDesc instanceof NativeText) {
            descText = (NativeText) adAppDesc;

        }
        ViewBase adAppIcon = rootView.findViewBaseByName(StringDecryptor.decode(new byte[]{}, 248));
        if (adAppIcon instanceof NativeImage) {
            iconImage = (NativeImage) adAppIcon;

        }
        unusedView = rootView.findViewBaseByName(StringDecoderB.decode(new byte[]{}, 66));


    }

    /**
     * Only the container is hidden here; the background layer's own visibility is left as it was.
     */
    public void hideBackground() {
        if (mainContainer != null) {
            mainContainer.setVisibility(ViewBase.GONE);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        if (actionView != null) {
            actionView.setAutoPlay(autoPlay);
        }

    }

    public void setLooping(boolean repeat) {
        if (actionView != null) {
            actionView.setLooping(repeat);
        }

    }

    public void setProgress(int progress) {
        if (actionView != null) {
            actionView.setProgress(progress);
        }

    }

    /**
     * adData must be non-null, since it is dereferenced at once. The blur preparation started at
     * the end may finish later, asynchronously when the ad uses async images.
     */
    public void setAdData(AdModel adData, String tag, BackUrlInfo backUrlInfo, int bottomAdType, int adPosition) {
        this.adItem = adData;
        this.backUrlInfo = backUrlInfo;
        this.tag = tag;
        adData.getAdId();
        this.bottomAdType = bottomAdType;
        this.adPosition = adPosition;
        loadBackgroundImage();

    }


    public void setCover(String adTitle, Bitmap adImage) {


        // Without a bitmap the cover is removed from layout rather than left empty; the title is
        // kept unless a non-empty one is given.
        if (adImage != null) {
            if (coverImage != null) {
                coverImage.setBitmap(adImage);
            }

        } else {
            if (coverImage != null) {
                coverImage.setVisibility(ViewBase.GONE);
            }
        }

        if (titleText != null && !TextUtils.isEmpty(adTitle)) {
            titleText.setText(adTitle);
        }

    }


    public void setEventListener(WebCallback webCallback) {
        if (actionView != null) {
            actionView.setEventListener(webCallback);
        }
    }


    public void destroyView() {
        if (actionView != null) {
            actionView.destroy();
        }
    }
    /**
     * Only ad styles 2, 8 and 12 that have image info get a blurred background. Async-image ads
     * load through ImageLoader and are blurred in its callback; others read the bitmap
     * synchronously from ImageCache, which may return null, a case blurBitmap then skips.
     */
    private void loadBlurBackground(AdModel adItem) {
        int style = adItem.getAdStyle();
        AdImageInfo adImageInfo = adItem.getImageInfo();
        if (adImageInfo == null) {
            return;
        }
        String picUrl = adImageInfo.getUrl();
        if (style == 2 || style == 8 || style == 12) {
            if (adItem.isAsyncImage()) {
                ImageLoader.getInstance().loadImage(picUrl, new ImageLoadCallback() {

                    @Override
                    public void onLoaded(String imageUrl, Bitmap bitmap) {
                        blurBitmap(bitmap);
                    }

                });
            } else {
                Bitmap bitmap = ImageCache.getInstance().loadBitmap(picUrl);
                blurBitmap(bitmap);
            }
        }
    }

    /**
     * Skips null or recycled bitmaps, ads without app info, and a blur switch of 0.
     */
    private void blurBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (adItem.getAppInfo()==null){
            return;
        }
        if (adItem.getAppInfo().getBlurSwitch()==0){
            return;
        }
        // Blur is applied when the shape matches the orientation: in portrait a 720x1280 bitmap
        // qualifies (width <= height) but a 1280x720 one does not; in landscape the test is
        // reversed.
        boolean needBlur = DeviceUtil.isPortrait(context) ? bitmap.getWidth() <= bitmap.getHeight() : bitmap.getWidth() >= bitmap.getHeight();
        if (needBlur) {
            BitmapBlurUtil.blur(bitmap, 1.0f, 20, new BitmapBlurUtil.BlurCallback() {

                @Override
                public void onBlurred(Bitmap bitmap) {
                    // The result is kept only while the hosting activity is not finishing and the
                    // bitmap is usable; on failure only an error is logged, and the previous value
                    // stays.
                    if (!isActivityFinished(context) && bitmap != null && !bitmap.isRecycled()) {
                        blurredBitmap = bitmap;
                    }
                }

                @Override
                public void onFailed() {
                    LogUtil.error(StringDecoderB.decode(new byte[]{}, 2), StringDecoderB.decode(new byte[]{}, 9));
                }
            });
        }
    }

    /**
     * A context that is not an Activity is always treated as not finishing.
     */
    private boolean isActivityFinished(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    /**
     * Both checks return false when the element was never bound.
     */
    public boolean isClickTextVisible() {
        return (clickableText != null && clickableText.getVisibility() == ViewBase.VISIBLE);
    }
    public boolean isBackgroundVisible(){
        return (mainContainer != null && mainContainer.getVisibility() == ViewBase.VISIBLE);
    }
}
