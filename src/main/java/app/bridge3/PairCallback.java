package app.bridge3;

/**
 * Callback of an analytics query that answers with a pair of values.
 */
public interface PairCallback {
}
