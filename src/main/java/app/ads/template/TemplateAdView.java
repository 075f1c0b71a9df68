/*
 * Builds a template-style ad view: a full-size content container with the ad image layered over a
 * blurred or cropped background and a darkening mask, plus a bottom strip showing title,
 * description and call-to-action text. initViews must run first, because it inflates both layouts
 * and fills the fields that addContentView, showImage and showBackground then write into.
 * Background images come from the content bitmap, or from a blurred load of the background URL
 * that runs asynchronously and updates the view later. The retained bitmap is recycled when the
 * view is recycled.
 */
package app.ads.template;

import sdk.core.base.text.strings.StringTable;
import sdk.core.base.text.strings.StringDecoder;
import sdk.ads.render.view.AdContent;
import sdk.ads.render.view.ViewBinder;
import sdk.ads.render.view.base.BaseAdView;
import sdk.ads.common.util.image.ImageLoader;
import com.vivo.mobilead.util.LogUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ex.app.vivo.R;
import com.widget.AdContainerView;

/**
 * Layer order in the content container follows the order of addView calls, because a FrameLayout
 * draws later children on top of earlier ones.
 */
public class TemplateAdView extends BaseAdView {
    private static final String TAG = TemplateAdView.class.getSimpleName();

    /**
     * Holds either the RGB_565 copy made in showImage or the blurred bitmap delivered by the
     * background callback; onRecycle recycles it and sets it to null.
     */
    private Bitmap bitmap;
    private View.OnClickListener onClickListener;

    private View rootView;
    /**
     * 内容容器
     */
    private AdContainerView contentContainer;
    private ImageView logoImage;

    /**
     * 模版布局
     */
    private RelativeLayout templateLayout;
    /**
     * 背景图
     */
    private ImageView backgroundImage;

    @Override
    public void addContentView(View view) {
        // The added view fills the container, and the ad's image URL, when it is not empty, is
        // loaded by Glide into the bottom strip's background image.
        contentContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(adContent.getImageUrl())) {
            Glide.with(view.getContext()).load(adContent.getImageUrl()).into(backgroundImage);
        }
    }

    @Override
    public void onRecycle() {
        LogUtil.info(TAG, StringTable.decode(new byte[]{}, 67) + clickListener.getId());
        super.onRecycle();

        // The check against isRecycled keeps a second recycle call from reaching an already
        // recycled bitmap, and clearing the field makes later calls skip this block.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public TemplateAdView(@NonNull Context context, AdContent resource) {
        super(context, resource);
    }

    public RelativeLayout getTemplateLayout() {
        return templateLayout;
    }

    @Override
    public void initViews() {
        // The root layout is inflated without a parent and attached to this view at the end of the
        // method, once its children are bound.
        rootView = View.inflate(getContext(), R.layout.ad_template_layout, null);
        viewBinder = new ViewBinder.Builder(rootView);

        // The same container id is registered again further down, after the bottom-strip ids.
        viewBinder.setMediaViewId(R.id.ll_root);
        contentContainer = rootView.findViewById(R.id.ll_root);
        logoImage = rootView.findViewById(R.id.ad_logo);

        // The bottom strip is inflated separately and is only placed inside rootView after the
        // text views are filled; the cast used when adding it requires the root layout's top
        // element to be a FrameLayout.
        templateLayout = (RelativeLayout) View.inflate(getContext(), R.layout.ad_template_bottom, null);

        TextView tvTittle = templateLayout.findViewById(R.id.tv_tittle);
        backgroundImage = templateLayout.findViewById(R.id.iv_background);
        viewBinder.setTitleId(R.id.tv_tittle);
        TextView tvDesc = templateLayout.findViewById(R.id.tv_desc);
        viewBinder.setDescriptionId(R.id.tv_desc);
        TextView tvButton = templateLayout.findViewById(R.id.tv_btn);
        viewBinder.setCallToActionId(R.id.tv_btn);
        viewBinder.setMediaViewId(R.id.ll_root);

        tvTittle.setText(adContent.getTitle());
        tvDesc.setText(adContent.getDescription());
        tvButton.setText(adContent.getButtonText());
        // Title, description and button are all registered as clickable views, so a tap on any of
        // the three text views counts as an ad click.
        clickViews.add(tvTittle);
        clickViews.add(tvDesc);
        clickViews.add(tvButton);

        // With no logo bitmap, the logo view keeps whatever the layout defines.
        if (adContent.getLogo() != null) {
            logoImage.setImageBitmap(adContent.getLogo());
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(rootView, layoutParams);
        ((FrameLayout) rootView).addView(templateLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public String getType() {
        return StringTable.decode(new byte[]{}, 184);
    }

    /**
     * 显示图片
     */
    @Override
    public void showImage(Bitmap bitmap) {
        // Every call adds a new ImageView to the container, so calling it twice stacks two content
        // images.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.iv_content_image);
        // 模板
        backgroundImage.setImageBitmap(bitmap);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // 小图按原尺寸显示
        if (width < 150 || height < 150) {
            // Small images keep their pixel size and are centered. For example, a 120 by 300 image
            // is shown at 120 by 300, while a 300 by 300 image fills the container and is scaled
            // by FIT_CENTER.
            layoutParams.width = width;
            layoutParams.height = height;
        }

        // Copying to RGB_565 gives this view its own bitmap that onRecycle can recycle. A non-null
        // copy takes the first branch of showBackground, and a null copy falls back to the
        // background URL.
        this.bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

        showBackground(contentContainer, this.bitmap);

        // Added last, so the content image sits above the background and mask layers added just
        // before.
        contentContainer.addView(imageView, layoutParams);
    }

    /**
     * 显示背景
     */
    private void showBackground(AdContainerView container, Bitmap bitmap) {
        // A bitmap that is present is shown center-cropped under a stretched mask. Otherwise, with
        // a background URL, empty placeholder and mask views are added now and filled later by the
        // blur callback; with neither, only a solid color is set.
        if (bitmap != null) {
            ImageView ivBackground = createBackgroundView(getContext(), bitmap);
            ivBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(ivBackground, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView overlay = new ImageView(getContext());
            // 强制拉伸
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            overlay.setImageResource(R.drawable.ad_template_mask);
            container.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String backgroundUrl = getBackgroundUrl();
            if (!TextUtils.isEmpty(backgroundUrl)) {
                ImageView ivBackground = createBackgroundView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                container.addView(ivBackground, params);

                ImageView overlay = new ImageView(getContext());
                overlay.setScaleType(ImageView.ScaleType.FIT_XY);
                overlay.setImageResource(R.drawable.ad_template_mask);
                container.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                loadBlurredBitmap(backgroundUrl, new ImageLoader.Callback() {
                    @Override
                    public void onSuccess(String origin, Bitmap blur) {
                        // A null clickListener makes both callbacks log and return without
                        // touching the views.
                        if (clickListener == null) {
                            LogUtil.info(StringTable.decode(new byte[]{}, 27), StringTable.decode(new byte[]{}, 69));
                            return;
                        }
                        // A null blurred result falls back to a solid container color instead of
                        // an image.
                        if (blur == null) {
                            LogUtil.d(TAG, StringTable.decode(new byte[]{}, 155));
                            container.setBackgroundColor(Color.parseColor(StringTable.decode(new byte[]{}, 90)));
                            return;
                        }
                        LogUtil.d(TAG, StringDecoder.decode(new byte[]{}, 192));

                        // The blurred bitmap replaces the retained field, so onRecycle will
                        // recycle it.
                        TemplateAdView.this.bitmap = blur;
                        ivBackground.setImageBitmap(TemplateAdView.this.bitmap);
                    }

                    @Override
                    public void onFailure(String url, String msg) {
                        if (clickListener == null) {
                            LogUtil.info(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 252));
                            return;
                        }

                        LogUtil.d(TAG, StringTable.decode(new byte[]{}, 76) + msg);

                        container.setBackgroundColor(Color.parseColor(StringTable.decode(new byte[]{}, 154)));
                    }
                });
            } else {
                // With neither a bitmap nor a background URL, only a solid background color is
                // applied, with no mask.
                container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 117)));
            }
        }
        LogUtil.d(TAG, StringTable.decode(new byte[]{}, 254));
    }

    /**
     * Always reports the view as valid.
     */
    @Override
    public boolean isValid() {
        return true;
    }
}
