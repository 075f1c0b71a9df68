package holder;

import android.view.View;

import model.AdData;

/**
 * One view registered with the ad view registry: the view, the ad shown in it and the id the app gave it.
 */
public class AdViewHolder {
    public final int hash;
    public View view;
    public AdData adData;
    public String viewId;

    public AdViewHolder(int hash, View view, AdData adData) {
        this.hash = hash;
        this.view = view;
        this.adData = adData;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    /** Lets go of the view and its ad when the view registered under {@code hash} leaves the registry. */
    public void release(int hash) {
        if (hash == this.hash) {
            view = null;
            adData = null;
        }
    }
}
