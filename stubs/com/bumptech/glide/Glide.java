package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the Glide image library (served only as an Android archive): {@code with(context).load(url)
 * .into(view)} fetches the image off the main thread and sets it on the view on the main thread; a failed
 * fetch leaves the view as it is.
 */
public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager();
    }

    public static class RequestManager {
        public RequestBuilder load(String url) {
            return new RequestBuilder(url);
        }
    }

    public static class RequestBuilder {
        private final String url;

        RequestBuilder(String url) {
            this.url = url;
        }

        public void into(final ImageView view) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = new URL(url).openStream()) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap != null) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.setImageBitmap(bitmap);
                                }
                            });
                        }
                    } catch (Exception ignored) {
                        // the view keeps what it shows
                    }
                }
            }).start();
        }
    }
}
