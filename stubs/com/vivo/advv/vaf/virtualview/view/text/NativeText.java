package com.vivo.advv.vaf.virtualview.view.text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LineHeightSpan;
import android.widget.TextView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** Stand-in for the template engine's (VirtualView) text element, shown by a TextView. */
public class NativeText extends NativeViewBase {
    static final int KEY_TEXT = "text".hashCode();
    static final int KEY_CLICK2 = "click2".hashCode();

    protected final TextView mNative;
    private boolean click2;

    public NativeText(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mNative = new TextView(context.forViewConstruction());
        __mNative = mNative;
    }

    public String getText() {
        CharSequence text = mNative.getText();
        return text == null ? null : text.toString();
    }

    public void setText(String text) {
        mNative.setText(text);
    }

    /** Whether the element takes clicks through its second click flag. */
    public boolean isClick2() {
        return click2;
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // Expression text is shown as written here, whereas the engine's text element puts such a
        // value in its ViewCache to fill when data binds.
        if (key == KEY_TEXT) {
            setText(value);
            return true;
        }
        return super.setAttribute(key, value);
    }

    @Override
    public boolean setAttribute(int key, int value) {
        if (key == KEY_CLICK2) {
            click2 = value > 0;
            return true;
        }
        return super.setAttribute(key, value);
    }

    /** Text whose lines are all the given height (px). */
    public static class VVLineHeightSpannableStringBuilder extends SpannableStringBuilder {

        public void setContent(CharSequence text, float lineHeight) {
            clear();
            clearSpans();
            append(text);
            final int height = Math.round(lineHeight);
            setSpan((LineHeightSpan) (t, start, end, spanstartv, v, fm) -> {
                int extra = height - (fm.descent - fm.ascent);
                if (extra != 0) {
                    fm.descent += extra / 2;
                    fm.ascent -= extra - extra / 2;
                    fm.bottom = fm.descent;
                    fm.top = fm.ascent;
                }
            }, 0, length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }
}
