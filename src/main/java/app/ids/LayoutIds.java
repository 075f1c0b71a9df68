/*
 * Holds layout resource ids as int constants whose names give the same value in hexadecimal.
 */
package app.ids;

public final class LayoutIds {
    public static final int LAYOUT_7F0C002D = 2131492909;
    public static final int LAYOUT_7F0C0058 = 2131492952;
    public static final int LAYOUT_7F0C00E4 = 2131493092;
    public static final int LAYOUT_7F0C0057 = 2131492951;
    public static final int LAYOUT_7F0C0056 = 2131492950;
}
