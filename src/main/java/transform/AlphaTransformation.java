package transform;

import android.view.View;

/**
 * A number an animation key frame reads from its XML attribute: the attribute's text as a number, or
 * the default value where the text is missing or not a number. The view, the two further objects and
 * the flag are what the key frames hand over with it; a plain number needs none of them.
 */
public class AlphaTransformation {
    private final String expression;
    private final float defaultValue;

    public AlphaTransformation(View view, Object variables, String expression, float defaultValue,
            Object listener, boolean dynamic) {
        this.expression = expression;
        this.defaultValue = defaultValue;
    }

    public float getValue() {
        if (expression == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(expression.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
