/*
 * Inspects an Android view tree around an ad: a priority gate decides whether an ad may pass, and
 * several methods walk from a view up through its ViewGroup ancestors to report visibility, alpha
 * percentages or a text path of class names and alphas. The two overlap scans check, at each
 * level, the siblings drawn after the current node for global rects that intersect the start
 * view's rect, and report them as JSON or text. They share clampRectToPositive and indexOfChild.
 * All methods are static and keep no state, and most alpha reports map an alpha of 0 to 100.
 */
package com.vivo.mobilead.util.view;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdExtraInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewUtils {

    /**
     * Returns false only when a threshold is set, the ad has extra info, it is not
     * direct-delivered and its priority is at least the threshold; e.g. minPriority 3 blocks
     * priority 5 but passes priority 2, and a null ad or click info passes.
     */
    public static boolean isAdDisplayable(AdModel ad, AdClickInfo adClickInfo) {
        if (ad != null && adClickInfo != null) {
            int minPriority = adClickInfo.minPriority;
            // -1 disables the threshold, so every ad passes.
            if (minPriority != -1) {
                AdExtraInfo extraInfo = ad.getExtraInfo();
                if (extraInfo != null) {
                    // direct广告直接放行
                    if (!extraInfo.isDirectDeliver()) {
                        int priority = extraInfo.getPriority();
                        if (priority >= minPriority) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Starts with the view's own label and appends a separator plus a label for each ViewGroup
     * ancestor up to the root; only the start view must be VISIBLE, ancestors' visibility is not
     * checked.
     */
    public static String getViewHierarchyPath(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            StringBuilder builder = new StringBuilder();

            View group = view;
            String viewAlpha = getViewAlphaLabel(view);
            builder.append(viewAlpha);

            while (group.getParent() instanceof ViewGroup) {
                group = (ViewGroup) group.getParent();
                // One separator goes between labels, so a view with two ancestors yields three
                // labels.
                builder.append(StringDecryptor.decrypt2(new byte[]{}, 114));
                // Ancestor label: simple class name, a separator string, then alpha as a truncated
                // percent, e.g. 0.5f gives 50 and 0 gives 100.
                viewAlpha = group.getClass().getSimpleName() + StringDecoderB.decode(new byte[]{83}, 105) + ((int) (100 * (group.getAlpha() == 0 ? 1 : group.getAlpha())));
                builder.append(viewAlpha);
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * Returns the view's alpha percent (0 counts as fully opaque), lowered to the alpha of the
     * first ancestor below it; e.g. view 0.8, parent 0.9, grandparent 0.4 gives 40. Null or any
     * exception gives -1, and visibility is ignored.
     */
    public static int getEffectiveAlpha(View view) {
        if (view == null) {
            return -1;
        }
        try {
            float minAlpha = view.getAlpha() == 0 ? 1 : view.getAlpha();
            View group = view;
            // walks up until the first ancestor that is more transparent than the view, and takes its alpha
            while (group.getParent() instanceof ViewGroup) {
                group = (ViewGroup) group.getParent();
                if (group.getAlpha() < minAlpha) {
                    minAlpha = group.getAlpha();
                    // Only the first lower ancestor counts; a still more transparent ancestor
                    // higher up is never reached.
                    break;
                }
            }
            // The cast truncates, e.g. 0.257f gives 25.
            return (int) (100 * minAlpha);
        } catch (Exception e) {
            return -1;
        }

    }

    /**
     * Label for the start view in getViewHierarchyPath; null gives an empty label.
     */
    private static String getViewAlphaLabel(View view) {
        if (view == null) {
            return "";
        }
        return view.getClass().getSimpleName() + StringDecoderB.decode(new byte[]{122}, 64) + ((int) (100 * (view.getAlpha() == 0 ? 1 : view.getAlpha())));
    }

    /**
     * Uses only the view's own alpha, with 0 mapped to 100; -1 for null or non-VISIBLE views,
     * whatever its ancestors are.
     */
    public static int getAlphaPercent(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            return (int) (100 * (view.getAlpha() == 0 ? 1 : view.getAlpha()));
        }
        return -1;

    }

    /**
     * Returns null if the view is null, not VISIBLE, has no visible rect, or any ancestor is not
     * VISIBLE; otherwise an array, empty when nothing overlaps. Only later siblings of the view or
     * its ancestors are checked, not their descendants.
     */
    public static JSONArray getOverlappingViewsJson(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }

        Rect viewRect = new Rect();
        if (!view.getGlobalVisibleRect(viewRect)) {
            return null;
        }
        // Negative coordinates become their absolute values, e.g. (-20, 10, 80, 60) becomes (20,
        // 10, 80, 60); sibling rects get the same treatment so both sides of the test match.
        viewRect = clampRectToPositive(viewRect);

        JSONArray array = new JSONArray();
        while (view.getParent() instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view.getParent();
            if (group.getVisibility() != View.VISIBLE) {
                return null;
            }
            // only siblings drawn above the current view are checked
            int index = indexOfChild(view, group);
            for (int i = index + 1; i < group.getChildCount(); i++) {
                View overlapBy = group.getChildAt(i);
                Rect overlapRect = new Rect();
                overlapBy.getGlobalVisibleRect(overlapRect);
                overlapRect = clampRectToPositive(overlapRect);
                if (Rect.intersects(viewRect, overlapRect)) {
                    // Overlapping siblings that are not VISIBLE give null here and are left out.
                    JSONObject viewBounds = getViewBoundsJson(overlapBy);
                    if (viewBounds != null) {
                        array.put(viewBounds);
                    }
                }
            }
            // Moves up one level; viewRect stays the start view's rect, so higher siblings are
            // tested against it.
            view = group;
        }
        return array;
    }

    /**
     * Wraps the bounds text as one entry keyed by simple class name; null for null or non-VISIBLE
     * views, or if put throws.
     */
    private static JSONObject getViewBoundsJson(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }

        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        int left = loc[0];
        int top = loc[1];
        // Right and bottom add width and height to the screen location, e.g. location (10, 20)
        // with size 100x50 gives 110 and 70.
        int right = left + v.getWidth();
        int bottom = top + v.getHeight();
        String viewPosition = left + StringDecryptor.decrypt2(new byte[]{}, 35) + top + StringDecryptor.decrypt2(new byte[]{}, 135) + right + StringDecoderB.decode(new byte[]{23}, 59) + bottom;

        try {
            JSONObject json = new JSONObject();
            json.put(v.getClass().getSimpleName(), viewPosition);
            return json;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Same left, top, right, bottom computation as getViewBoundsJson, returned as plain text;
     * empty for null or non-VISIBLE views.
     */
    public static String getViewBoundsString(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return "";
        }

        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        int left = loc[0];
        int top = loc[1];
        int right = left + v.getWidth();
        int bottom = top + v.getHeight();
        return left + StringDecoderB.decode(new byte[]{107}, 71) + top + StringDecoderB.decode(new byte[]{-18}, 194) + right + StringDecoderB.decode(new byte[]{-91}, 137) + bottom;
    }


    /**
     * Empty when collectOverlappingViews returns null; otherwise joins its entries.
     */
    public static String getOverlappingViewsDescription(View view) {
        List<String> overlapping = collectOverlappingViews(view);
        if (overlapping == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        int printed = 0;
        for (String desc : overlapping) {
            // Hidden siblings give empty descriptions; skipping them keeps separators only between
            // printed entries.
            if (!TextUtils.isEmpty(desc)) {
                if (printed > 0) {
                    builder.append(StringDecoderB.decode(new byte[]{-29}, 216));
                }
                builder.append(desc);
                printed++;
            }
        }
        return builder.toString();
    }

    /**
     * Simple class name followed by the left, top, right and bottom screen coordinates joined by
     * separator strings; empty for null or non-VISIBLE views.
     */
    private static String describeView(View v) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return "";
        }

        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        int left = loc[0];
        int top = loc[1];
        int right = left + v.getWidth();
        int bottom = top + v.getHeight();
        return v.getClass().getSimpleName() + StringDecryptor.decrypt2(new byte[]{}, 53) + left + StringDecryptor.decrypt2(new byte[]{}, 25) + top + StringDecoderB.decode(new byte[]{-110}, 190) + right + StringDecoderB.decode(new byte[]{21}, 57) + bottom;
    }

    /**
     * Same walk and early null exits as getOverlappingViewsJson, but collects describeView
     * strings, including empty ones for hidden siblings.
     */
    private static List<String> collectOverlappingViews(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }

        Rect viewRect = new Rect();
        if (!view.getGlobalVisibleRect(viewRect)) {
            return null;
        }
        viewRect = clampRectToPositive(viewRect);

        List<String> result = new ArrayList<>();
        while (view.getParent() instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view.getParent();
            if (group.getVisibility() != View.VISIBLE) {
                return null;
            }
            int index = indexOfChild(view, group);
            for (int i = index + 1; i < group.getChildCount(); i++) {
                View overlapBy = group.getChildAt(i);
                Rect overlapRect = new Rect();
                overlapBy.getGlobalVisibleRect(overlapRect);
                overlapRect = clampRectToPositive(overlapRect);
                if (Rect.intersects(viewRect, overlapRect)) {
                    result.add(describeView(overlapBy));
                }
            }
            view = group;
        }
        return result;
    }

    /**
     * Changes and returns the Rect passed in; callers pass Rects they just created.
     */
    private static Rect clampRectToPositive(Rect rect) {
        if (rect == null) {
            return null;
        }
        rect.set(Math.abs(rect.left), Math.abs(rect.top), Math.abs(rect.right), Math.abs(rect.bottom));
        return rect;
    }

    /**
     * Searches by identity; returns the child count when child is absent, so callers' sibling
     * loops then run zero times.
     */
    private static int indexOfChild(View child, ViewGroup parent) {
        int index = 0;
        while (index < parent.getChildCount()) {
            if (parent.getChildAt(index) == child) {
                return index;
            }
            index++;
        }
        return index;
    }

    /**
     * Null counts as GONE; a non-VISIBLE view returns its own value, otherwise the first
     * non-VISIBLE ancestor's value, e.g. a VISIBLE view inside an INVISIBLE parent returns
     * INVISIBLE.
     */
    public static int getEffectiveVisibility(View view) {
        if (view == null) {
            return View.GONE;
        }
        int selfVisibility = view.getVisibility();
        View parent = view;
        if (selfVisibility != View.VISIBLE) {
            return view.getVisibility();
        }
        while (parent.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) parent.getParent();
            int parentVisibility = parent.getVisibility();
            if (parentVisibility != View.VISIBLE) {
                return parent.getVisibility();
            }
        }
        return selfVisibility;
    }

    /**
     * True only if the view and every ViewGroup ancestor are VISIBLE; alpha and screen position
     * are not considered.
     */
    public static boolean isVisibleInHierarchy(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }

        View group = view;
        while (group.getParent() instanceof ViewGroup) {
            group = (ViewGroup) group.getParent();
            if (group.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }
}
