/*
 * Callbacks for a native ad's exposure, clicks, status changes and errors.
 */
package app.ads.nativead;

import errors.AdError2;

public interface ADEventListener {
    void onADExposed();

    void onADClicked();

    void onADStatusChanged();

    void onADError(AdError2 adError);


}
