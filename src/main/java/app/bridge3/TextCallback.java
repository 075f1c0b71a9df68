package app.bridge3;

/**
 * Callback of an analytics query that answers with text.
 */
public interface TextCallback {
}
