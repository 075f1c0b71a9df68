package source;

import service.TypeCapture;

/**
 * Gives its values of type {@code T} to the subscriptions handed to it.
 */
public interface ValueProvider<T> {
    void observe(TypeCapture<T> subscriber);
}
