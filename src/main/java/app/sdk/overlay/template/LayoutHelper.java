/*
 * Records, for a template's root view group, the ids of the child views that serve as its title,
 * content and footer.
 */
package app.sdk.overlay.template;

import android.view.View;
import android.view.ViewGroup;

/**
 * Which views of a template's root hold its title, content and footer.
 */
public class LayoutHelper {

    public static class Builder {
        public final ViewGroup root;
        /**
         * Each id stays View.NO_ID until its setter runs, so a template lacking that part keeps
         * NO_ID there.
         */
        public int titleId = View.NO_ID;
        public int contentId = View.NO_ID;
        public int footerId = View.NO_ID;

        /**
         * The root is fixed here; only the three ids change afterwards.
         */
        public Builder(ViewGroup root) {
            this.root = root;
        }

        /**
         * Each setter returns the same builder so the calls chain.
         */
        public Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder setContentId(int contentId) {
            this.contentId = contentId;
            return this;
        }

        public Builder setFooterId(int footerId) {
            this.footerId = footerId;
            return this;
        }
    }
}
