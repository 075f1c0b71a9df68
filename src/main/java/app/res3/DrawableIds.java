/*
 * Holds six compile-time int constants; javac inlines them into referencing classes, so changing a
 * value means recompiling those callers.
 */
package app.res3;

public final class DrawableIds {

    public static final int drawableId1 = 2131230827;

    public static final int drawableId2 = 2131231012;

    public static final int drawableId3 = 2131231063;

    public static final int drawableId4 = 2131231046;

    public static final int drawableId5 = 2131231011;

    public static final int drawableId6 = 2131231005;
}
