/*
 * Finds an SDK image by name, first as a drawable resource in the app's own package, then as an
 * asset file; failures come back as null rather than as exceptions.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * The SDK's bundled images, looked up by name: a drawable resource of the app, else a file in its assets.
 */
public class BitmapUtil {

    public static Bitmap loadAssetBitmap(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        // try-with-resources closes the asset stream; a missing file or a read error yields null.
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Drawable loadAssetDrawable(Context context, String name) {
        Bitmap bitmap = loadAssetBitmap(context, name);
        // Wrapping with the app's resources gives the drawable the display's density.
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Bitmap getBitmap(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        // getIdentifier returns 0 when no drawable of that name exists, which sends the lookup on
        // to the assets.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id != 0) {
            return BitmapFactory.decodeResource(context.getResources(), id);
        }
        return loadAssetBitmap(context, name);
    }

    public static Drawable getDrawable(Context context, String name) {
        Bitmap bitmap = getBitmap(context, name);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
