/*
 * Callback that hands a single string result to its implementer.
 */
package ads.callback;

public interface StringCallback {
    void onResult(String json);
}
