/*
 * Builds a fixed-size ad card view and picks one of four layouts for the bound ad model. Apps get
 * an icon card with either an app-details row or a download/source row. Other ads get a plain text
 * card or an image card, depending on whether the material has image URLs. bindAd runs the whole
 * sequence in a fixed order: it stores the model, recreates every child view in initViews, runs
 * one layout builder, then adds the close button and attaches the optional interactive and close
 * widgets. Clicks on different parts go to the inherited clickCallback: the card body and icon
 * report ad clicks, the call-to-action parts report button clicks, and the close views report
 * close.
 */
package com.vivo.mobilead.unified.base.view.template;

import crypto.StringDecoder;
import app.ads.crypto.StringDecryptor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.ending.BackgroundUtils;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdMaterialInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdWidgetInfo;
import com.vivo.ad.view.AdCloseView;
import com.vivo.ad.view.AdGifImageView;
import com.vivo.ad.view.AdRoundTextView;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.listener.AdClickListener;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdClickCallback;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.AdCircleView;
import com.vivo.mobilead.unified.base.view.clickable.AdInterstitialActionView;
import com.vivo.mobilead.unified.base.view.clickable.ClickJumpAdView;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.BitmapBlurUtil;
import com.vivo.mobilead.util.BitmapUtil;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceUtil;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.TextStyleUtil;
import com.vivo.mobilead.util.ViewClickBinder;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.view.ViewUtils;

import app.util.IdGenerator;

import java.io.File;
import java.util.List;

/**
 * Implements S8View so callers can query bounds, alpha and overlap data for the card, its
 * call-to-action view and its close icon after binding.
 */
public class AdCardView extends BaseAdView implements S8View, AdClickListener {
   private final String labelText;
   private final String hintText;
   private final String prefixText;
   private ClickJumpAdView iconView;
   private TextView titleView;
   private TextView descView;
   private TextView sourceText;
   private TextView downloadCountView;
   private ImageView arrowIcon;
   private ImageView sourceIcon;
   private TextView nameView;
   private TextView sizeView;
   private TextView developerView;
   private AdRoundTextView downloadButton;
   private RelativeLayout contentLayout;
   private AdInterstitialActionView ctaView;
   private AdCircleView interactiveView;
   private ImageView closeIcon;
   private RelativeLayout closeLayout;
   private AdCloseView closeView;
   private RelativeLayout rightLayout;
   /**
    * Set at the start of each bindAd. Every click listener reads it at click time, so clicks
    * always carry the most recently bound model.
    */
   private AdModel adModel = null;
   /**
    * Shared listener for call-to-action style clicks (the action view, the circle widget and the
    * text blocks bound through ViewClickBinder). It reports them as button clicks, not ad clicks.
    * The callback is read at click time, so it may be assigned after binding; a null callback
    * drops the click.
    */
   private final AdWidgetClickListener widgetClickListener = new AdWidgetClickListener() {
      @Override
      public void onWidgetClick(View view, AdClickInfo clickInfo) {
         AdClickCallback callback = AdCardView.this.clickCallback;
         if(callback != null) {
            callback.onButtonClick(view, AdCardView.this.adModel, clickInfo);
         }

      }
   };
   /**
    * Used by the plain close icon and, when the close widget is enabled, by the AdCloseView
    * instead. Does nothing while clickCallback is null.
    */
   private final View.OnClickListener closeClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
         AdClickCallback callback = AdCardView.this.clickCallback;
         if(callback != null) {
            callback.onClose();
         }

      }
   };

   public AdCardView(Context context) {
      this(context, null);
   }

   public AdCardView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public AdCardView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.labelText = StringDecoder.decode(new byte[]{}, 53);
      this.hintText = StringDecryptor.decrypt(new byte[]{}, 184);
      this.prefixText = StringDecoder.decode(new byte[]{}, 82);
   }

   /**
    * Static accessor that gives code outside an instance the private model, for example a callback
    * that only holds the card.
    */
   public static AdModel getAdModel(AdCardView view) {
      return view.adModel;
   }

   /**
    * Static entry point to the private rounding routine, taking the card explicitly; the result is
    * a new bitmap and the source is left unchanged.
    */
   public static Bitmap roundBitmap(AdCardView view, Bitmap bitmap, float radius) {
      return view.toRoundedBitmap(bitmap, radius);
   }

   /**
    * Recreates every reusable child view on each bind. Styles changed by one layout therefore do
    * not leak into the next; for example, the white text and shadow that buildImageLayout sets are
    * replaced by fresh black TextViews. It must run before any build method, because those methods
    * read iconView, rightLayout, titleView and ctaView.
    */
   private void initViews(Context context) {
      // Drops the previous hierarchy so that a repeated bindAd does not stack a second card on top
      // of the first.
      this.removeAllViews();
      // A click anywhere on the card body is reported as an ad click, built from the touch
      // coordinates that the base view records in downX/downY/upX/upY.
      this.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if(AdCardView.this.clickCallback != null) {
               AdClickInfo clickInfo = new AdClickInfo();

               try {
                  // Adds the jump type and click area from NativeManager and reports the click
                  // before notifying the callback. Any failure in this chain leaves the empty
                  // AdClickInfo created just above.
                  clickInfo = AdClickInfo.create(AdCardView.this.downX, AdCardView.this.downY, AdCardView.this.upX, AdCardView.this.upY, false, ClickSource.DEFAULT).withJump(NativeManager.getInstance().handlerJump(view)).withArea(NativeManager.getInstance().getArea(view));
                  ClickReporter.report(view, clickInfo);
               } catch (Throwable ignored) {
                  // the default click info is reported when collecting the details fails
               }

               // Called whether or not the detailed click info could be built, so a click is never
               // lost because of a reporting failure.
               AdCardView.this.clickCallback.onAdClick(view, AdCardView.this.adModel, clickInfo);
            }

         }
      });
      // Rounded card background with a 16 dp corner value; the colour string comes from
      // StringDecryptor.
      this.setBackground(BackgroundUtils.createRoundBackground(this.getContext(), 16.0F, StringDecryptor.decrypt(new byte[]{}, 43)));
      this.iconView = new ClickJumpAdView(context, DensityUtils.dip2px(context, 15.0F));
      // A 60 dp square icon with 14 dp margins top and bottom takes up 88 dp vertically, inside
      // the 90 dp default height.
      int iconSize = DensityUtils.dip2px(context, 60.0F);
      RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
      int verticalMargin = DensityUtils.dip2px(context, 14.0F);
      iconParams.leftMargin = DensityUtils.dip2px(context, 15.0F);
      iconParams.topMargin = verticalMargin;
      iconParams.bottomMargin = verticalMargin;
      this.iconView.setLayoutParams(iconParams);
      // Generated ids are needed because the RelativeLayout rules RIGHT_OF iconView and LEFT_OF
      // rightLayout refer to views by id.
      this.iconView.setId(IdGenerator.nextId());
      this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
      // Clicks on the icon count as ad clicks, not button clicks, unlike the call-to-action parts.
      this.iconView.setOnADWidgetClickListener(new AdWidgetClickListener() {
         @Override
         public void onWidgetClick(View view, AdClickInfo clickInfo) {
            AdClickCallback callback = AdCardView.this.clickCallback;
            if(callback != null) {
               callback.onAdClick(view, AdCardView.this.adModel, clickInfo);
            }

         }
      });
      this.titleView = new TextView(context);
      this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
      this.titleView.setTextColor(Color.BLACK);
      this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
      this.titleView.setSingleLine();
      this.titleView.setEllipsize(TextUtils.TruncateAt.END);
      this.sourceIcon = new ImageView(context);
      // Small 8×9 dp source icon with a 3 dp gap before the download count in the info row.
      LinearLayout.LayoutParams iconRowParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 8.0F), DensityUtils.dip2px(context, 9.0F));
      iconRowParams.rightMargin = DensityUtils.dip2px(context, 3.0F);
      this.sourceIcon.setImageDrawable(BitmapUtil.getDrawable(context, StringDecryptor.decrypt(new byte[]{}, 17)));
      this.sourceIcon.setScaleType(ImageView.ScaleType.FIT_XY);
      this.sourceIcon.setLayoutParams(iconRowParams);
      this.downloadCountView = new TextView(context);
      this.downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
      this.downloadCountView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 225)));
      this.downloadCountView.setSingleLine();
      this.downloadCountView.setIncludeFontPadding(false);
      this.sourceText = new TextView(context);
      this.sourceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
      this.sourceText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 153)));
      this.sourceText.setSingleLine();
      // Source text and the divider are drawn at 70% alpha, while the download count beside them
      // keeps full opacity.
      this.sourceText.setAlpha(0.7F);
      this.sourceText.setIncludeFontPadding(false);
      this.arrowIcon = new ImageView(context);
      this.arrowIcon.setImageDrawable(BitmapUtil.getDrawable(context, StringDecoder.decode(new byte[]{}, 3)));
      LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 7.42F), DensityUtils.dip2px(context, 7.4F));
      arrowParams.leftMargin = DensityUtils.dip2px(context, 4.3F);
      this.arrowIcon.setScaleType(ImageView.ScaleType.FIT_XY);
      this.arrowIcon.setLayoutParams(arrowParams);
      this.descView = new TextView(context);
      this.descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
      this.descView.setTextColor(Color.BLACK);
      this.descView.setAlpha(0.5F);
      this.descView.setSingleLine();
      this.descView.setEllipsize(TextUtils.TruncateAt.END);
      this.nameView = new TextView(context);
      this.nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
      this.nameView.setTextColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 204)));
      this.nameView.setSingleLine();
      this.nameView.setAlpha(0.5F);
      this.sizeView = new TextView(context);
      this.sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
      this.sizeView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 185)));
      this.sizeView.setSingleLine();
      this.sizeView.setAlpha(0.5F);
      this.developerView = new TextView(context);
      this.developerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0F);
      this.developerView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 133)));
      this.developerView.setSingleLine();
      this.developerView.setEllipsize(TextUtils.TruncateAt.END);
      // Right-hand container for the call-to-action view and, optionally, the circle widget. It is
      // pinned to the parent's right edge with a 15 dp margin and centred vertically. Text layouts
      // are constrained LEFT_OF it, so their text ellipsizes before overlapping the button.
      this.rightLayout = new RelativeLayout(this.getContext());
      RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
      this.ctaView = new AdInterstitialActionView(context);
      RelativeLayout.LayoutParams ctaParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      ctaParams.addRule(RelativeLayout.CENTER_VERTICAL);
      this.ctaView.setLayoutParams(ctaParams);
      this.rightLayout.setId(IdGenerator.nextId());
      rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
      rightParams.rightMargin = DensityUtils.dip2px(context, 15.0F);
      this.rightLayout.setLayoutParams(rightParams);
      this.rightLayout.addView(this.ctaView);
      // Default click route for the action view. bindInteractiveWidget clears it when an enabled
      // circle widget takes over.
      this.ctaView.setOnAWClickListener(this.widgetClickListener);
   }

   // Layout with app icon, title, a download/source row and the description line.
   private void buildScoreLayout(AdModel adModel) {
      // Requires initViews to have run: it reuses iconView, rightLayout and the text views created
      // there.
      Context context = this.getContext();
      this.contentLayout = new RelativeLayout(context);
      this.addView(this.contentLayout, this.getDefaultWidth(), this.getDefaultHeight());
      LinearLayout textLayout = new LinearLayout(context);
      textLayout.setOrientation(LinearLayout.VERTICAL);
      RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      textParams.leftMargin = DensityUtils.dip2px(context, 10.0F);
      textParams.rightMargin = DensityUtils.dip2px(context, 11.0F);
      textParams.addRule(RelativeLayout.CENTER_VERTICAL);
      // Text column sits between the icon and the right container; both anchors depend on the ids
      // assigned in initViews.
      textParams.addRule(RelativeLayout.RIGHT_OF, this.iconView.getId());
      textParams.addRule(RelativeLayout.LEFT_OF, this.rightLayout.getId());
      LinearLayout infoRow = new LinearLayout(context);
      infoRow.setGravity(Gravity.CENTER_VERTICAL);
      infoRow.setOrientation(LinearLayout.HORIZONTAL);
      infoRow.addView(this.sourceIcon);
      infoRow.addView(this.downloadCountView);
      View divider = new View(context);
      LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1.0F), DensityUtils.dip2px(context, 8.0F));
      dividerParams.leftMargin = DensityUtils.dip2px(context, 7.0F);
      dividerParams.rightMargin = DensityUtils.dip2px(context, 7.0F);
      dividerParams.topMargin = DensityUtils.dip2px(context, 0.33F);
      divider.setLayoutParams(dividerParams);
      // Divider colour comes from StringDecoder; the divider is 1×8 dp with 7 dp side margins.
      divider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 24)));
      divider.setAlpha(0.7F);
      infoRow.addView(divider);
      infoRow.addView(this.sourceText);
      infoRow.addView(this.arrowIcon);
      textLayout.addView(this.titleView);
      int topMargin = DensityUtils.dip2px(context, 4.0F);
      LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      rowParams.topMargin = topMargin;
      textLayout.addView(infoRow, rowParams);
      LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      descParams.topMargin = topMargin;
      textLayout.addView(this.descView, descParams);
      // Binds the text column to the shared widget listener. The previous binding is passed in and
      // the returned one replaces the inherited clickBinding.
      this.clickBinding = ViewClickBinder.bind(this.getContext(), textLayout, adModel, this.clickBinding, this.widgetClickListener);
      this.contentLayout.addView(this.iconView);
      this.contentLayout.addView(textLayout, textParams);
      this.contentLayout.addView(this.rightLayout);
      // Icon loading is asynchronous; the bitmap or GIF is applied later on the UI thread by
      // loadIcon.
      this.loadIcon(this.iconView, AdUtils.getIconUrl(adModel));
      AdMaterialInfo material = adModel.getMaterial();
      if(material != null) {
         TextStyleUtil.applyTitle(this.getContext(), adModel, this.titleView, material.getTitle());
      }

      // The info row is hidden both when there is no app info and for lite apps. Only regular apps
      // show the download count and source text.
      AdAppInfo appInfo = adModel.getAppInfo();
      if(appInfo != null) {
         if(adModel.isLiteApp()) {
            infoRow.setVisibility(View.GONE);
         } else {
            this.downloadCountView.setText(String.valueOf(appInfo.getDownloadCount()));
            this.sourceText.setText(this.formatSourceText(appInfo));
         }
      } else {
         infoRow.setVisibility(View.GONE);
      }

      // Description text comes from the inherited getDescText, whatever the app info state.
      this.descView.setText(this.getDescText(adModel));
      // Action view is reset, restyled and given the model's text in the same order in every
      // layout builder.
      this.ctaView.reset();
      this.ctaView.applyDefaultStyle();
      this.ctaView.setText(adModel);
   }

   /**
    * Must run after the layout builder, so the close container is added after the content, and
    * before bindCloseWidget, which reads closeIcon and closeLayout.
    */
   private void initCloseButton() {
      this.closeLayout = new RelativeLayout(this.getContext());
      this.closeIcon = new ImageView(this.getContext());
      // The 16 dp icon is placed with an 8 dp left and 2.33 dp top offset. It starts with the
      // plain close listener, which bindCloseWidget may replace.
      this.closeIcon.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dip2px(this.getContext(), 16.0F), DensityUtils.dip2px(this.getContext(), 16.0F)));
      this.closeIcon.setImageDrawable(BitmapUtil.getDrawable(this.getContext(), StringDecoder.decode(new byte[]{}, 198)));
      this.closeIcon.setOnClickListener(this.closeClickListener);
      FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      closeParams.leftMargin = DensityUtils.dip2px(this.getContext(), 8.0F);
      closeParams.topMargin = DensityUtils.dip2px(this.getContext(), 2.33F);
      this.closeLayout.addView(this.closeIcon);
      this.addView(this.closeLayout, closeParams);
   }

   /**
    * No close widget in the model leaves the plain close icon as it is. A widget that is present
    * but disabled only resizes the icon; the icon keeps its own listener.
    */
   private void bindCloseWidget(AdModel adModel) {
      AdWidgetInfo widgetInfo = adModel.getCloseWidget();
      if(widgetInfo != null) {
         this.closeView = new AdCloseView(this.getContext());
         ViewGroup.LayoutParams layoutParams = this.closeIcon.getLayoutParams();
         this.closeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
         // Size and centring are applied only when the icon's parameters are RelativeLayout ones.
         // Width and height come from the widget, with 16 dp passed as the default value.
         if(layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layoutParams;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.width = widgetInfo.getWidth(this.getContext(), 16.0F);
            params.height = widgetInfo.getHeight(this.getContext(), 16.0F);
            this.closeIcon.setLayoutParams(params);
         }

         // An enabled widget moves close handling to the AdCloseView, so the icon's listener is
         // cleared and clicks are not reported twice.
         if(widgetInfo.isEnabled()) {
            this.closeIcon.setOnClickListener(null);
            this.closeView.setDataToView(widgetInfo);
            this.closeView.setOnClickListener(this.closeClickListener);
            this.closeLayout.addView(this.closeView);
         }
      }

   }

   /**
    * Adds the optional circle widget beside the action view in the right container. Without an
    * action widget in the model, the action view keeps its plain text setup.
    */
   private void bindInteractiveWidget(AdModel adModel) {
      AdWidgetInfo widgetInfo = adModel.getActionWidget();
      if(widgetInfo != null) {
         // Removes a circle view from an earlier bind before a new one may be added.
         if(this.interactiveView != null) {
            this.rightLayout.removeView(this.interactiveView);
         }

         // Action data is set whenever a widget exists, even when the widget is disabled.
         this.ctaView.setAdData(adModel, 1);
         // Only an enabled widget takes over clicks. The action view's listener is cleared, so
         // button clicks arrive once, through the circle view.
         if(widgetInfo.isEnabled()) {
            this.interactiveView = new AdCircleView(this.getContext());
            this.ctaView.setOnAWClickListener(null);
            this.interactiveView.setOnADWidgetClickListener(this.widgetClickListener);
            this.interactiveView.setDataToView(widgetInfo);
            this.rightLayout.addView(this.interactiveView);
         }
      }

   }

   // Layout showing the first material image as background with a blurred copy.
   private void buildImageLayout(AdModel adModel) {
      // Frame of default width and height with its own rounded background. The 52 dp content strip
      // is centred vertically inside it at the end.
      Context context = this.getContext();
      FrameLayout frameLayout = new FrameLayout(context);
      FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(this.getDefaultWidth(), this.getDefaultHeight());
      frameLayout.setBackground(BackgroundUtils.createRoundBackground(context, 16.0F, StringDecoder.decode(new byte[]{}, 16)));
      this.addView(frameLayout, frameParams);
      this.contentLayout = new RelativeLayout(context);
      LinearLayout textLayout = new LinearLayout(context);
      textLayout.setOrientation(LinearLayout.VERTICAL);
      // Title and description switch to bold white with a drop shadow, because they sit on top of
      // the ad image.
      this.titleView.setTextColor(Color.WHITE);
      this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
      this.titleView.setShadowLayer(4.0F, 0.0F, 4.0F, Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 102)));
      this.descView.setTextColor(Color.WHITE);
      this.descView.setTypeface(Typeface.DEFAULT_BOLD);
      this.descView.setShadowLayer(4.0F, 0.0F, 4.0F, Color.parseColor(StringDecoder.decode(new byte[]{}, 183)));
      // Overrides the 50% alpha that initViews gave the description.
      this.descView.setAlpha(1.0F);
      textLayout.addView(this.titleView);
      textLayout.addView(this.descView);
      RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      textParams.leftMargin = DensityUtils.dip2px(context, 24.0F);
      float verticalMargin = DensityUtils.dip2px(context, 27.0F);
      textParams.topMargin = (int) verticalMargin;
      textParams.bottomMargin = (int) verticalMargin;
      textParams.addRule(RelativeLayout.CENTER_VERTICAL);
      textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      textParams.addRule(RelativeLayout.LEFT_OF, this.rightLayout.getId());
      this.contentLayout.addView(textLayout, textParams);
      RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
      rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      rightParams.rightMargin = DensityUtils.dip2px(context, 15.0F);
      // Re-adds the right container with new wrap-size parameters, replacing the full-height ones
      // from initViews, because the strip here is only 52 dp tall.
      this.contentLayout.addView(this.rightLayout, rightParams);
      this.ctaView.reset();
      this.ctaView.applyDefaultStyle();
      this.ctaView.setText(adModel);
      AdMaterialInfo material = adModel.getMaterial();
      if(material != null) {
         TextStyleUtil.applyTitle(this.getContext(), adModel, this.titleView, material.getTitle());
         List<String> imageUrls = material.getImageUrls();
         // Only the first image URL is used. A null or empty list leaves the content strip with no
         // image background.
         if(imageUrls != null && !imageUrls.isEmpty()) {
            String imageUrl = imageUrls.get(0);
            // If the cache returns no bitmap, the strip keeps no background and no blur is
            // started.
            Bitmap bitmap = ImageCache.getInstance().loadBitmap(imageUrl);
            if(bitmap != null) {
               this.contentLayout.setBackground(new BitmapDrawable(bitmap));
               // The bitmap is centre-cropped to the card's default size before the blur runs.
               // BlurBackgroundTask receives this view, the context and the cropped bitmap to
               // finish the background.
               Bitmap croppedBitmap = BitmapBlurUtil.centerCrop(bitmap, this.getDefaultWidth(), this.getDefaultHeight());
               BitmapBlurUtil.blur(croppedBitmap, 1.0F, 50, new BlurBackgroundTask(this, context, croppedBitmap));
            }
         }
      }

      this.descView.setText(this.getDescText(adModel));
      FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(this.getDefaultWidth(), DensityUtils.dip2px(context, 52.0F));
      contentParams.gravity = Gravity.CENTER_VERTICAL;
      frameLayout.addView(this.contentLayout, contentParams);
      // The click binding covers the whole frame, not only the text column as in the other
      // layouts.
      this.clickBinding = ViewClickBinder.bind(this.getContext(), frameLayout, adModel, this.clickBinding, this.widgetClickListener);
   }

   // Layout with app icon, title, a name/size row and a developer row with a download button.
   private void buildAppInfoLayout(AdModel adModel) {
      // Same icon, text column and right container arrangement as the score layout, with a
      // name/size row and a developer row in place of the download/source row.
      Context context = this.getContext();
      this.contentLayout = new RelativeLayout(context);
      this.addView(this.contentLayout, this.getDefaultWidth(), this.getDefaultHeight());
      LinearLayout textLayout = new LinearLayout(context);
      textLayout.setOrientation(LinearLayout.VERTICAL);
      RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      textParams.leftMargin = DensityUtils.dip2px(context, 10.0F);
      textParams.rightMargin = DensityUtils.dip2px(context, 11.0F);
      textParams.addRule(RelativeLayout.CENTER_VERTICAL);
      textParams.addRule(RelativeLayout.RIGHT_OF, this.iconView.getId());
      textParams.addRule(RelativeLayout.LEFT_OF, this.rightLayout.getId());
      LinearLayout infoRow = new LinearLayout(context);
      infoRow.setGravity(Gravity.CENTER_VERTICAL);
      infoRow.setOrientation(LinearLayout.HORIZONTAL);
      infoRow.addView(this.nameView);
      View divider = new View(context);
      LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1.0F), DensityUtils.dip2px(context, 10.0F));
      dividerParams.leftMargin = DensityUtils.dip2px(context, 7.0F);
      dividerParams.rightMargin = DensityUtils.dip2px(context, 7.0F);
      divider.setLayoutParams(dividerParams);
      divider.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 224)));
      infoRow.addView(divider);
      infoRow.addView(this.sizeView);
      LinearLayout developerRow = new LinearLayout(context);
      developerRow.setOrientation(LinearLayout.HORIZONTAL);
      developerRow.setGravity(Gravity.CENTER_VERTICAL);
      LinearLayout.LayoutParams developerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // Developer text takes the remaining row width with weight 1. The divider and download
      // button keep weight 0, so a long developer name ellipsizes rather than pushing the button
      // out.
      developerParams.weight = 1.0F;
      developerRow.addView(this.developerView, developerParams);
      View secondDivider = new View(context);
      int dividerMargin = DensityUtils.dip2px(context, 4.0F);
      LinearLayout.LayoutParams secondDividerParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1.0F), DensityUtils.dip2px(context, 8.0F));
      secondDividerParams.leftMargin = dividerMargin;
      secondDividerParams.rightMargin = dividerMargin;
      secondDividerParams.weight = 0.0F;
      secondDivider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 42)));
      developerRow.addView(secondDivider, secondDividerParams);
      LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      buttonParams.weight = 0.0F;
      this.downloadButton = new AdRoundTextView(this.getContext());
      this.downloadButton.setStyle(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 92)), 9);
      this.downloadButton.setId(IdGenerator.nextId());
      developerRow.addView(this.downloadButton, buttonParams);
      textLayout.addView(this.titleView);
      int topMargin = DensityUtils.dip2px(context, 4.0F);
      LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      infoParams.topMargin = topMargin;
      textLayout.addView(infoRow, infoParams);
      LinearLayout.LayoutParams developerRowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      developerRowParams.topMargin = topMargin;
      textLayout.addView(developerRow, developerRowParams);
      this.clickBinding = ViewClickBinder.bind(this.getContext(), textLayout, adModel, this.clickBinding, this.widgetClickListener);
      this.contentLayout.addView(this.iconView);
      this.contentLayout.addView(textLayout, textParams);
      this.contentLayout.addView(this.rightLayout);
      // The title is set only from the app name in the non-lite branch. Lite apps and models
      // without app info leave the title empty here.
      this.loadIcon(this.iconView, AdUtils.getIconUrl(adModel));
      AdAppInfo appInfo = adModel.getAppInfo();
      if(appInfo != null) {
         if(adModel.isLiteApp()) {
            infoRow.setVisibility(View.GONE);
         } else {
            // The version line is built from a StringDecoder prefix plus the version name, then
            // cut to 8 characters. A combined string of 11 characters shows only its first 8.
            if(!TextUtils.isEmpty(appInfo.getVersionName())) {
               String versionName = appInfo.getVersionName();
               String versionText = StringDecoder.decode(new byte[]{}, 241).concat(versionName);
               String shownText = versionText.length() > 8 ? versionText.substring(0, 8) : versionText;
               this.nameView.setText(shownText);
            }

            // size in KB, at least 1
            int sizeInKb = (int)(appInfo.getSize() / 1024L);
            // Zero or negative results show as 1. For example, a size of 500 gives 500/1024 = 0,
            // which is shown as 1; 2,500,000 gives 2441.
            int shownSize = sizeInKb <= 0 ? 1 : sizeInKb;
            this.sizeView.setText(shownSize + StringDecoder.decode(new byte[]{}, 232));
            this.developerView.setText(appInfo.getDeveloper());
            TextStyleUtil.applyTitle(this.getContext(), adModel, this.titleView, appInfo.getAppName());
         }
      } else {
         infoRow.setVisibility(View.GONE);
      }

      // The download button uses the inherited displayMode, not the mode passed to bindAd.
      this.downloadButton.setAdData(adModel, this.displayMode);
      this.ctaView.reset();
      this.ctaView.applyDefaultStyle();
      this.ctaView.setText(adModel);
   }

   // Layout with only title and description text.
   private void buildTextLayout(AdModel adModel) {
      // Used for non-app ads with no image URLs. There is no icon, so the text column starts 24 dp
      // from the left with 27 dp top and bottom margins.
      Context context = this.getContext();
      this.contentLayout = new RelativeLayout(context);
      this.addView(this.contentLayout, this.getDefaultWidth(), this.getDefaultHeight());
      LinearLayout textLayout = new LinearLayout(context);
      textLayout.setOrientation(LinearLayout.VERTICAL);
      textLayout.addView(this.titleView);
      textLayout.addView(this.descView);
      this.clickBinding = ViewClickBinder.bind(this.getContext(), textLayout, adModel, this.clickBinding, this.widgetClickListener);
      RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      textParams.leftMargin = DensityUtils.dip2px(context, 24.0F);
      float verticalMargin = DensityUtils.dip2px(context, 27.0F);
      textParams.topMargin = (int) verticalMargin;
      textParams.bottomMargin = (int) verticalMargin;
      textParams.addRule(RelativeLayout.CENTER_VERTICAL);
      textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      // Anchored to the right container's id, which initViews assigned; the container itself is
      // added with new parameters just below.
      textParams.addRule(RelativeLayout.LEFT_OF, this.rightLayout.getId());
      this.contentLayout.addView(textLayout, textParams);
      RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
      rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      rightParams.rightMargin = DensityUtils.dip2px(context, 15.0F);
      this.contentLayout.addView(this.rightLayout, rightParams);
      // With no material, the title stays empty and only the description is filled.
      AdMaterialInfo material = adModel.getMaterial();
      if(material != null) {
         TextStyleUtil.applyTitle(this.getContext(), adModel, this.titleView, material.getTitle());
      }

      this.descView.setText(this.getDescText(adModel));
      this.ctaView.reset();
      this.ctaView.applyDefaultStyle();
      this.ctaView.setText(adModel);
   }

   /**
    * A null app info or empty source gives a fixed fallback string from StringDecryptor. Otherwise
    * the source gets a StringDecryptor suffix appended.
    */
   private String formatSourceText(AdAppInfo appInfo) {
      return appInfo != null && !TextUtils.isEmpty(appInfo.getSource())?appInfo.getSource() + StringDecryptor.decrypt(new byte[]{}, 20):StringDecryptor.decrypt(new byte[]{}, 238);
   }

   /**
    * The result has the same pixel size as the source and uses ARGB_4444, which stores 4 bits per
    * channel. Radius is in pixels of the bitmap.
    */
   private Bitmap toRoundedBitmap(Bitmap source, float radius) {
      Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);
      Canvas canvas = new Canvas(result);
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
      RectF rectF = new RectF(rect);
      // Starts from a fully transparent canvas, so everything outside the rounded rectangle stays
      // transparent.
      canvas.drawARGB(0, 0, 0, 0);
      canvas.drawRoundRect(rectF, radius, radius, paint);
      // With SRC_IN, the source is drawn only where the rounded rectangle left opaque pixels,
      // which cuts off the corners.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      canvas.drawBitmap(source, rect, rectF, paint);
      return result;
   }

   /**
    * Both callbacks hand the result to View.post, so the image view is updated on the UI thread
    * even when the loader calls back on another thread.
    */
   private void loadIcon(final AdGifImageView imageView, String url) {
      ImageLoader.getInstance().loadImage(url, new ImageLoadCallback() {
         @Override
         public void onBitmapLoaded(String imageUrl, final Bitmap bitmap) {
            AdCardView.this.post(new SafeRunnable() {
               @Override
               public void safelyRun() {
                  if(imageView != null) {
                     imageView.setImageBitmap(bitmap);
                  }

               }
            });
         }

         @Override
         public void onGifLoaded(String imageUrl, final byte[] data, final File file) {
            AdCardView.this.post(new SafeRunnable() {
               @Override
               public void safelyRun() {
                  if(imageView != null) {
                     // For GIF results, the overlay colour is set before the GIF data is applied.
                     imageView.setGifRoundWithOverlayColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 73)));
                     imageView.setGifData(data, file);
                  }

               }
            });
         }
      });
   }

   /**
    * The layout is chosen by ad type. Non-app ads (not app, store app or lite app) get the text
    * layout when they have no images, otherwise the image layout. App ads get the app-info layout
    * when AdTypeUtils.showsAppDetails is true, otherwise the score layout; for example, a store
    * app without app details ends up in buildScoreLayout.
    */
   @Override
   public void bindAd(AdModel adModel, int mode) {
      this.adModel = adModel;
      this.initViews(this.getContext());
      if(!adModel.isApp() && !adModel.isStoreApp() && !adModel.isLiteApp()) {
         AdMaterialInfo material = adModel.getMaterial();
         // True when the material is null, its URL list is null or the list is empty. Any one of
         // these falls back to the text layout.
         boolean noImages = !(material != null && material.getImageUrls() != null && material.getImageUrls().size() > 0);
         if(noImages) {
            this.buildTextLayout(adModel);
         } else {
            this.buildImageLayout(adModel);
         }
      } else if(AdTypeUtils.showsAppDetails(adModel)) {
         this.buildAppInfoLayout(adModel);
      } else {
         this.buildScoreLayout(adModel);
      }

      // Close button and widgets are attached after the layout builder, because
      // bindInteractiveWidget adds into rightLayout and bindCloseWidget needs closeIcon and
      // closeLayout.
      this.initCloseButton();
      this.bindInteractiveWidget(adModel);
      this.bindCloseWidget(adModel);
      // Clears the inherited cached view before registering this card with the model.
      this.cachedView = null;
      registerView(this, adModel);
   }

   @Override
   public int getDefaultHeight() {
      // Fixed 90 dp height, shared by every layout.
      return DensityUtils.dip2px(this.getContext(), 90.0F);
   }

   @Override
   public int getDefaultWidth() {
      // The width is the smaller of 360 dp and the shorter screen side, minus 15 dp on each side.
      // If dip2px gives 1080 for 360 dp and 45 for 15 dp on a 1080×2400 screen, the width is 1080
      // − 90 = 990 px.
      return Math.min(DensityUtils.dip2px(this.getContext(), 360.0F), Math.min(DeviceUtil.getScreenWidth(), DeviceUtil.getScreenHeight())) - DensityUtils.dip2px(this.getContext(), 15.0F) * 2;
   }

   @Override
   public String getAdAlpha() {
      // Built from this view's position in the hierarchy, so the value depends on where the card
      // is attached.
      return ViewUtils.getViewHierarchyPath(this);
   }

   @Override
   public String getAdCoordinate() {
      // Returns an empty string when the card is not attached to a ViewGroup.
      ViewParent parent = this.getParent();
      if(parent instanceof ViewGroup) {
         return ViewUtils.getViewBoundsString((ViewGroup)parent);
      }
      return "";
   }

   @Override
   public String getBtnCoordinate() {
      // ctaView and closeIcon are only assigned once bindAd has run, so this and the later close
      // queries depend on a prior bind.
      return ViewUtils.getViewBoundsString(this.ctaView);
   }

   @Override
   public String getCloseCoordinate() {
      // Measures the plain close icon even when an enabled AdCloseView handles the close clicks.
      return ViewUtils.getViewBoundsString(this.closeIcon);
   }

   @Override
   public String getAdAreaCover() {
      return ViewUtils.getOverlappingViewsDescription((ViewGroup)this.getParent());
   }

   @Override
   public String getBtnAlpha() {
      // The action view's alpha percentage, returned as text; getCloseAlpha returns the same
      // measure for the close icon as an int.
      return String.valueOf(ViewUtils.getAlphaPercent(this.ctaView));
   }

   @Override
   public String getCloseAreaCover() {
      // Describes the views that overlap the close icon, using the same helper that getAdAreaCover
      // applies to the card's parent.
      return ViewUtils.getOverlappingViewsDescription(this.closeIcon);
   }

   @Override
   public int getCloseAlpha() {
      return ViewUtils.getAlphaPercent(this.closeIcon);
   }

}
