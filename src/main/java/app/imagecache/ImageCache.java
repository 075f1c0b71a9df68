package app.imagecache;

import android.graphics.Bitmap;

/**
 * Image cache of the template ad views.
 */
public class ImageCache {
    /**
     * Told of one image the cache loads: its path or text, then its bitmap. Its users override these
     * under one of two sets of names; the cache calls the readable ones, which pass on to the short
     * ones by default.
     */
    public interface ImageListener {
        default void onStringLoaded(String imageUrl, String result) {
            O0O0ooO(imageUrl, result);
        }

        default void onBitmapLoaded(String imageUrl, Bitmap bitmap) {
            ooooO0O(imageUrl, bitmap);
        }

        default void O0O0ooO(String imageUrl, String result) {
        }

        default void ooooO0O(String imageUrl, Bitmap bitmap) {
        }
    }
}
