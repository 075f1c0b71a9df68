package sdk.ads.common.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import java.io.File;

/**
 * Image loading of the ad views, on top of the SDK's image loader: results come on the main thread.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    /** Result of an image load: the image of the address, or why there is none. */
    public interface Callback {
        void onSuccess(String url, Bitmap bitmap);

        void onFailure(String url, String msg);
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Loads the image through the SDK's image loader (cached, main-thread callbacks). */
    public void load(final String url, final Callback callback) {
        com.vivo.mobilead.util.image.loader.ImageLoader.getInstance().loadImage(url, new ImageLoadCallback() {
            @Override
            public void onLoaded(String loadedUrl, Bitmap bitmap) {
                callback.onSuccess(url, bitmap);
            }

            @Override
            public void onLoaded(String loadedUrl, byte[] bytes, File file) {
                callback.onSuccess(url, BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            }

            @Override
            public void onLoadFailed(VivoAdError error) {
                callback.onFailure(url, error.getErrorMsg());
            }
        });
    }

    /**
     * Shows the placeholder (if any) in the view, then the image of the address once loaded; the
     * listener, if any, is told the result.
     */
    public void displayImage(String url, final ImageView view, final Callback listener, Bitmap placeholder) {
        if (placeholder != null) {
            view.setImageBitmap(placeholder);
        }
        load(url, new Callback() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                view.setImageBitmap(bitmap);
                if (listener != null) {
                    listener.onSuccess(url, bitmap);
                }
            }

            @Override
            public void onFailure(String url, String msg) {
                if (listener != null) {
                    listener.onFailure(url, msg);
                }
            }
        });
    }
}
