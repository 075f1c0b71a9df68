package com.vivo.advv;

/** Stand-in for the template engine's (VirtualView) text helper. */
public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
