/*
 * Records which child views of an ad layout show its media, title, description and call to action,
 * through a chained builder whose setters each return the same builder.
 */
package sdk.ads.render.view;

import android.view.View;

/**
 * Which views of an ad's layout show its media, title, description and call to action.
 */
public class ViewBinder {

    public static class Builder {
        /**
         * The layout these ids refer to, fixed when the builder is made.
         */
        public final View layout;
        /**
         * Each id starts as View.NO_ID, so a role that is never set reads as having no view.
         */
        public int mediaViewId = View.NO_ID;
        public int titleId = View.NO_ID;
        public int descriptionId = View.NO_ID;
        public int callToActionId = View.NO_ID;

        public Builder(View layout) {
            this.layout = layout;
        }

        public Builder setMediaViewId(int mediaViewId) {
            this.mediaViewId = mediaViewId;
            return this;
        }

        public Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder setDescriptionId(int descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        public Builder setCallToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }
    }
}
