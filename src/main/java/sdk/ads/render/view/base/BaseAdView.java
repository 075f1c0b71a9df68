package sdk.ads.render.view.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import sdk.ads.common.util.image.ImageLoader;
import sdk.ads.render.view.AdContent;
import sdk.ads.render.view.ViewBinder;

/**
 * Base of the rendered ad views: it keeps the ad's content and builds the view's parts
 * ({@link #initViews()}) when created. The parts a click reaches go in {@link #clickViews}; the view
 * itself is the click target ({@link #clickListener}) until it is recycled, after which late image
 * results are dropped.
 */
public abstract class BaseAdView extends FrameLayout {

    /** Side of the image a blurred background is scaled down to. */
    public static final int BLUR_SIZE = 16;

    public final AdContent adContent;
    public ViewBinder.Builder viewBinder;
    public View clickListener;
    public final List<View> clickViews = new ArrayList<>();

    public BaseAdView(Context context, AdContent adContent) {
        super(context);
        this.adContent = adContent;
        this.clickListener = this;
        initViews();
    }

    public abstract void initViews();

    public abstract String getType();

    public abstract void addContentView(View view);

    public abstract void showImage(Bitmap bitmap);

    public abstract boolean isValid();

    public void onRecycle() {
        clickListener = null;
        clickViews.clear();
    }

    public String getBackgroundUrl() {
        return adContent == null ? null : adContent.getImageUrl();
    }

    public ImageView createBackgroundView(Context context, Bitmap bitmap) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
        return view;
    }

    /**
     * Loads the image and hands a blurred copy (scaled down to {@link #BLUR_SIZE} and back) to the
     * callback on the main thread.
     */
    public void loadBlurredBitmap(String url, final ImageLoader.Callback callback) {
        ImageLoader.getInstance().load(url, new ImageLoader.Callback() {
            @Override
            public void onSuccess(String url, Bitmap image) {
                if (image == null) {
                    callback.onSuccess(url, null);
                    return;
                }
                Bitmap small = Bitmap.createScaledBitmap(image, BLUR_SIZE, BLUR_SIZE, true);
                callback.onSuccess(url, Bitmap.createScaledBitmap(small, image.getWidth(), image.getHeight(), true));
            }

            @Override
            public void onFailure(String url, String msg) {
                callback.onFailure(url, msg);
            }
        });
    }
}
