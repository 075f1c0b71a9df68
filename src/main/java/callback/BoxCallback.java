package callback;

/**
 * Callback the game screen registers for box events ({@code GameActivity.registerBoxCallback}); its
 * calls are made by the native host.
 */
public interface BoxCallback {
}
