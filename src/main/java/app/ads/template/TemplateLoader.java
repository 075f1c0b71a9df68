package app.ads.template;

import android.content.Context;

import com.vivo.mobilead.antifraud.codec.HashUtil;

import java.io.IOException;

import app.context.AppContext;

/**
 * Reads a template's layout description (JSON text) from the app's assets, by name; an unknown
 * name gives "".
 */
public class TemplateLoader {

    public static String load(String name) {
        Context context = AppContext.getInstance().getAppContext();
        try {
            return HashUtil.read(context.getAssets().open(name));
        } catch (IOException e) {
            return "";
        }
    }
}
