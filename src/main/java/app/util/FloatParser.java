/*
 * Parses a float from text, returning the default whenever parsing throws, null included.
 */
package app.util;

public class FloatParser {
    
    public static float parseFloatOrDefault(final String text, float defaultValue) {
        try {
            return Float.parseFloat(text);
        } catch (final Throwable ignore) {

        }
        return defaultValue;
    }
}
