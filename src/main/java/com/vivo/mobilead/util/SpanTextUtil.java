/*
 * Builds styled text out of plain strings for ad views.
 */
package com.vivo.mobilead.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

/** A line of three parts whose middle part stands out in its own colour. */
public class SpanTextUtil {
    /**
     * A null part counts as empty text, so "Get " plus "50%" plus " off" gives "Get 50% off" with
     * "50%" coloured.
     */
    public static CharSequence build(String prefix, String highlight, String suffix, String highlightColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(prefix == null ? "" : prefix);
        // Offset where the highlight begins; with the prefix "Get " it is 4, so the span covers 4
        // to 7.
        int start = builder.length();
        builder.append(highlight == null ? "" : highlight);
        // Being exclusive at both ends, the span does not grow over the suffix appended after it.
        builder.setSpan(new ForegroundColorSpan(ColorUtil.parseColor(highlightColor)), start, builder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(suffix == null ? "" : suffix);
        return builder;
    }
}
