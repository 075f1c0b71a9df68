package com.vivo.mobilead.unified.base.view;

import android.view.View;
import android.view.ViewGroup;

/** Finds the first view of a type in a view tree (depth first), for the unified views' tests. */
public final class UnifiedViewFinder {
    private UnifiedViewFinder() {
    }

    public static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
