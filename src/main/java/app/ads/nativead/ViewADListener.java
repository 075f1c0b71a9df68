/*
 * Ad listener variant that receives a View instead of click callbacks.
 */
package app.ads.nativead;

import android.view.View;

public abstract class ViewADListener implements ADEventListener {
    @Override
    public final void onADClicked() {
    }

    public abstract void onViewReady(View view);
}
