package com.vivo.mobilead.unified.base.view.overlay;

import com.vivo.mobilead.model.click.ClickSource;

/**
 * Told of what an ad's web page does: loaded or failed, a download or click it started (with its result,
 * whether the app was installed already, and the click's source), the visibility check, dismissal.
 * A listener overrides the events it cares for; the page's events are also handed on under the names
 * the reward video screen listens to (page loaded to onLoaded, load error to onLoadError(String),
 * download result to onClick).
 */
public abstract class WebCallback {
    public void onPageLoaded(String url) {
        onLoaded();
    }

    public void onLoaded() {
    }

    public void onLoadError() {
        onLoadError(null);
    }

    public void onLoadError(String message) {
    }

    public void onDownloadResult(int result, boolean installed, ClickSource clickSource) {
        onClick(result, installed, clickSource);
    }

    public void onClick(int result, boolean installed, ClickSource clickSource) {
    }

    public void onVisibleCheck() {
    }

    public void onDismiss() {
    }
}
