/*
 * Holds drawable resource ids as int constants; each name is its value in hexadecimal, so
 * DRAWABLE_7F08005B is 0x7F08005B, which is 2131230811.
 */
package app.ids;

public final class DrawableIds {
    public static final int DRAWABLE_7F08005B = 2131230811;
    public static final int DRAWABLE_7F0800CE = 2131230926;
    public static final int DRAWABLE_7F0800D0 = 2131230928;
    public static final int DRAWABLE_7F0800CF = 2131230927;
    public static final int DRAWABLE_7F0800CB = 2131230923;
    public static final int DRAWABLE_7F0800D1 = 2131230929;
    public static final int DRAWABLE_7F0800CA = 2131230922;
}
