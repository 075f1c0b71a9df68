package com.vivo.advv.vaf.virtualview.Helper;

/**
 * Stand-in for the template engine's (VirtualView) right-to-left helper. Template gravity bits:
 * 1 left, 2 right, 4 horizontal centre, 8 top, 16 bottom, 32 vertical centre.
 */
public class RtlHelper {
    static final int LEFT = 1;
    static final int RIGHT = 2;

    /** Mirrors a template gravity: left becomes right and right becomes left. */
    public static int resolveRtlGravity(int gravity) {
        if ((gravity & LEFT) != 0) {
            return (gravity & ~LEFT) | RIGHT;
        }
        if ((gravity & RIGHT) != 0) {
            return (gravity & ~RIGHT) | LEFT;
        }
        return gravity;
    }
}
