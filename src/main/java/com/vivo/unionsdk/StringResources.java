package com.vivo.unionsdk;

import android.content.Context;

/**
 * The SDK's texts, server addresses and the app-info cookie's name. Texts are the app's string resources of the
 * given name. The addresses and the cookie name are not in the tree; the host (or a test with its own local server)
 * sets them. Empty, a request fails at once and no cookie is found.
 */
public final class StringResources {
    public static String updateUrl = "";
    public static String APP_INFO_COOKIE = "";
    public static String ORDER_COMPLETE_URL = "";
    public static String ORDER_QUERY_URL = "";

    private StringResources() {
    }

    /** The string resource of that name, or the name itself when there is none. */
    public static String getString(String name) {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return name;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
