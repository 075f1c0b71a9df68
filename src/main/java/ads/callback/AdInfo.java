/*
 * Empty data holder handed to ResultCallback.onResult; it declares no fields.
 */
package ads.callback;

public class AdInfo {

    public AdInfo() {
    }
}
