package provider;

import android.app.Activity;

import ad.view.AdRequestParams;

/**
 * A loaded video ad that can be shown once while valid.
 */
public interface VideoAd extends AdInfo {
    void showAd(Activity activity);

    AdRequestParams getAdParams();
}
